/*
 * Pairs the answer page's View and Presenter. The presenter loads one question by id or a whole
 * paper by id, and reports wrong-answer ids for a paper. The View shows one question, a paper's
 * question list or an error result.
 */
package com.example.LFapp.contract;

import com.example.LFapp.entity.realQuestion.QuestionContentBean;

import java.util.List;

/**
 * 答题页契约类
 */
public class AnswerQuestionContract {

    public interface View {
        void showQuestionData(QuestionContentBean questionContentBean);

        void showErrorResult();

        void showPaperData(List<QuestionContentBean> questionContentBeans);
    }

    public interface Presenter {
        void getQuestionData(Integer questionId);

        /**
         * Records the ids of the questions answered wrong in the paper.
         */
        void addErrorQuestionData(Integer paperId, List<Integer> mistakes);

        void getPaperData(Integer paperId);
    }
}
