/*
 * An int status with its questions, as QuestionContentBean, under classification; read through
 * getters only.
 */
package com.example.LFapp.entity.realQuestion;

import java.util.List;

public class QuestionListBean {
    private int status;
    private List<QuestionContentBean> classification;

    public int getStatus() {
        return status;
    }

    public List<QuestionContentBean> getClassification() {
        return classification;
    }
}
