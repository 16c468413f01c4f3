/*
 * Sends three requests for one answering screen: loading a single question, loading a whole paper
 * for the current user, and reporting the question ids the user got wrong. Each method builds a
 * JSON body and hands the request and an observer to addSubscribe. The observer forwards a usable
 * reply to the view. The user is identified by UserConstant.USER_PHONE as it stands when the body
 * is built.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.AnswerQuestionContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.realQuestion.QuestionContentBean;
import com.example.LFapp.entity.realQuestion.QuestionListBean;
import com.example.LFapp.util.UserConstant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class AnswerQuestionPresenter extends BasePresenter<AnswerQuestionContract.View> implements AnswerQuestionContract.Presenter {

    @Override
    public void getQuestionData(Integer questionId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("questionId", questionId);
        // The reply goes to the view only when it is not null. Unlike the other two methods, no
        // status code is checked here.
        addSubscribe(mRestService.getQuestionData(jsonObject), new BaseObserver<QuestionContentBean>(false) {
            @Override
            public void onNext(QuestionContentBean response) {
                super.onNext(response);
                if (response != null) {
                    mView.showQuestionData(response);
                }
            }
        });
    }

    @Override
    public void getPaperData(Integer paperId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("paper_id", paperId);
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        addSubscribe(mRestService.getPaperData(jsonObject), new BaseObserver<QuestionListBean>(true) {
            @Override
            public void onNext(QuestionListBean response) {
                super.onNext(response);
                // Only status 203 counts as success for this call. Any other status is dropped
                // without telling the view.
                if (response.getStatus() == 203) {
                    mView.showPaperData(response.getClassification());
                }
            }
        });
    }

    @Override
    public void addErrorQuestionData(Integer paperId, List<Integer> mistakes) {
        JsonObject jsonObject = new JsonObject();
        // Gson turns the list into a JSON array, so ids 4 and 9 are sent as "mistakes":[4,9]
        // beside the username and paper id.
        JsonElement jsonElement = new Gson().toJsonTree(mistakes);
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("paper_id", paperId);
        jsonObject.add("mistakes", jsonElement);
        addSubscribe(mRestService.addErrorQuestionData(jsonObject), new BaseObserver<BaseResponseBean>(true) {
            @Override
            public void onNext(BaseResponseBean response) {
                super.onNext(response);
                if (response.getStatus() == 203) {
                    mView.showErrorResult();
                }
            }
        });
    }
}
