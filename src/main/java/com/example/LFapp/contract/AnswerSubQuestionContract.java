/*
 * Collecting a question and cancelling that collection, both by question id. Each call's
 * BaseResponseBean goes to its own View method.
 */
package com.example.LFapp.contract;

import com.example.LFapp.entity.BaseResponseBean;

public class AnswerSubQuestionContract {

    public interface View {
        void showCollectQuestion(BaseResponseBean response);

        void showCancelCollectQuestion(BaseResponseBean response);
    }

    public interface Presenter {
        void collectQuestion(Integer questionId);

        void cancelCollectQuestion(Integer questionId);
    }
}
