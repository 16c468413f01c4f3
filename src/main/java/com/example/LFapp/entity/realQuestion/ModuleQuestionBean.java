/*
 * An int status with its questions, as QuestionContentBean, under questions; read through getters
 * only.
 */
package com.example.LFapp.entity.realQuestion;

import java.util.List;

public class ModuleQuestionBean {
    private int status;
    private List<QuestionContentBean> questions;

    public int getStatus() {
        return status;
    }

    public List<QuestionContentBean> getQuestions() {
        return questions;
    }
}
