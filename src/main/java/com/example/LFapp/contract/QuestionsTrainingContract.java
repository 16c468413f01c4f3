package com.example.LFapp.contract;

import com.example.LFapp.entity.methodLibrary.QuestionReportBean;

public class QuestionsTrainingContract {

    public interface View {
        void showQuestionReport(QuestionReportBean methodQuestionBean);
    }

    /**
     * putRecordData sends a record string under recordId and has no View callback.
     */
    public interface Presenter {
        void getQuestionReport(String moduleName);
        void putRecordData(String recode, String recordId);
    }
}
