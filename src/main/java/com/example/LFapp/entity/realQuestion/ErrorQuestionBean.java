/*
 * An int status with its questions, as QuestionContentBean, under mistakes; read through getters
 * only.
 */
package com.example.LFapp.entity.realQuestion;

import java.util.List;

public class ErrorQuestionBean {
    private int status;
    private List<QuestionContentBean> mistakes;

    public int getStatus() {
        return status;
    }

    public List<QuestionContentBean> getMistakes() {
        return mistakes;
    }
}
