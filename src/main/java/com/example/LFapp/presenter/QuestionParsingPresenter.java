/*
 * Deletes a question record for the user, or removes a question from the user's collection. Both
 * send the phone and question id and treat status 203 as success. Otherwise they show the server's
 * message as a toast.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.QuestionParsingContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

public class QuestionParsingPresenter extends BasePresenter<QuestionParsingContract.View> implements QuestionParsingContract.Presenter {


    @Override
    public void deleteQuestionData(Integer questionId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("questionId", questionId);
        addSubscribe(mRestService.deleteErrorQuestionData(jsonObject), new BaseObserver<BaseResponseBean>(true) {
            @Override
            public void onNext(BaseResponseBean response) {
                super.onNext(response);
                if (response.getStatus() == 203) {
                    mView.showDeleteData(response);
                } else {
                    // On failure the view is not called. The toast text is whatever message the
                    // response carries.
                    ToastUtils.showToast(response.getMessage(), true);
                }
            }
        });
    }

    @Override
    public void CancelcollectQuestion(Integer questionId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("questionId", questionId);
        // This uses the same endpoint as AnswerSubQuestionPresenter.cancelCollectQuestion. Here,
        // though, a non-203 reply becomes a toast instead of being passed to the view.
        addSubscribe(mRestService.cancelCollectQuestion(jsonObject), new BaseObserver<BaseResponseBean>(true) {
            @Override
            public void onNext(BaseResponseBean response) {
                super.onNext(response);
                if (response.getStatus() == 203) {
                    mView.showCancelCollectData(response);
                } else {
                    ToastUtils.showToast(response.getMessage(), true);
                }
            }
        });
    }
}
