/*
 * Fetches a practice report for a record and logs learning for a method. The report reply's status
 * is a String, so it is compared by text, and two codes count as success.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.QuestionsTrainingContract;
import com.example.LFapp.entity.methodLibrary.QuestionReportBean;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

public class QuestionsTrainingPresenter extends BasePresenter<QuestionsTrainingContract.View> implements QuestionsTrainingContract.Presenter {

    @Override
    public void getQuestionReport(String record) {
        // The record JSON is sent as the body as it is, a String, not a JsonObject.
        addSubscribe(mRestService.getQuestionReport(record), new BaseObserver<QuestionReportBean>(true) {
            @Override
            public void onNext(QuestionReportBean response) {
                super.onNext(response);
                // Either "203" or "204" passes the report to the view; any other status is
                // dropped.
                if (response.getStatus().equals("203") || response.getStatus().equals("204")) {
                    mView.showQuestionReport(response);
                }
            }

            // This only delegates to BaseObserver, so errors get the same handling as in the other
            // presenters.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void putRecordData(String methodId, String type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("methodid", methodId);
        jsonObject.addProperty("Type", type);
        // There is no onNext override: the reply is left to BaseObserver's own handling, and the
        // view is not told. Type is sent here as a string.
        addSubscribe(mRestService.putLearningData(jsonObject), new BaseObserver<>(true));
    }
}
