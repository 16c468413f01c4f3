/*
 * Cancelling a collection and deleting a question, both by question id. Each returns a
 * BaseResponseBean through its own View method.
 */
package com.example.LFapp.contract;

import com.example.LFapp.entity.BaseResponseBean;

/**
 * 今日好题、错题提醒契约类
 */
public class QuestionParsingContract {

    public interface View {
        void showCancelCollectData(BaseResponseBean response);
        void showDeleteData(BaseResponseBean response);
    }

    public interface Presenter {
        void CancelcollectQuestion(Integer questionId);
        void deleteQuestionData(Integer questionId);
    }
}
