/*
 * An int status with its questions, as QuestionContentBean, under collection; read through getters
 * only.
 */
package com.example.LFapp.entity.realQuestion;

import java.util.List;

public class CollectQuestionBean {
    private int status;
    private List<QuestionContentBean> collection;

    public int getStatus() {
        return status;
    }

    public List<QuestionContentBean> getCollection() {
        return collection;
    }
}
