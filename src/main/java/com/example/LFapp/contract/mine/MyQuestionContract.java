/*
 * Pairs the View and Presenter for the user's collected and wrong questions. Each get call is
 * answered by the matching show method with a list.
 */
package com.example.LFapp.contract.mine;

import com.example.LFapp.entity.realQuestion.QuestionContentBean;

import java.util.List;

public class MyQuestionContract {

    public interface View {
        void showCollectData(List<QuestionContentBean> collection);
        void showErrorQuestion(List<QuestionContentBean> mistakes);
    }

    public interface Presenter {
        void getCollectData();
        void getErrorQuestionData();
    }
}
