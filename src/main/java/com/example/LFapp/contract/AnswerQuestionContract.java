package com.example.LFapp.contract;

import com.example.LFapp.entity.realQuestion.QuestionContentBean;

import java.util.List;

/**
 * 答题页契约类
 */
public class AnswerQuestionContract {

    /**
     * The View shows a single question, a whole paper, or an error result.
     */
    public interface View {
        void showQuestionData(QuestionContentBean questionContentBean);

        void showErrorResult();

        void showPaperData(List<QuestionContentBean> questionContentBeans);
    }

    public interface Presenter {
        void getQuestionData(Integer questionId);

        /**
         * Records a question as wrong, together with the given answer as a list of integers.
         */
        void addErrorQuestionData(Integer questionId, List<Integer> answer);

        void getPaperData(Integer paperId);
    }
}
