package com.example.LFapp.contract;

import com.example.LFapp.entity.methodLibrary.QuestionReportBean;

public class QuestionsTrainingContract {

    public interface View {
        void showQuestionReport(QuestionReportBean report);
    }

    /**
     * putRecordData sends the method id and its Type to the learning record and has no View callback.
     */
    public interface Presenter {
        void getQuestionReport(String record);
        void putRecordData(String methodId, String type);
    }
}
