/*
 * Adds a question to, or removes it from, the current user's collection. Both methods send the
 * same body, the user's phone and the question id, to different endpoints. Each passes whatever
 * reply comes back to the view.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.AnswerSubQuestionContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

public class AnswerSubQuestionPresenter extends BasePresenter<AnswerSubQuestionContract.View> implements AnswerSubQuestionContract.Presenter {


    @Override
    public void collectQuestion(Integer questinId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("questionId", questinId);
        addSubscribe(mRestService.collectQuestion(jsonObject), new BaseObserver<BaseResponseBean>(true) {
            @Override
            public void onNext(BaseResponseBean response) {
                super.onNext(response);
                // There is no status check here. The view gets every reply, so it must read the
                // status itself to tell success from failure.
                mView.showCollectQuestion(response);
            }
        });

    }

    @Override
    public void cancelCollectQuestion(Integer questinId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("questionId", questinId);
        addSubscribe(mRestService.cancelCollectQuestion(jsonObject), new BaseObserver<BaseResponseBean>(true) {
            @Override
            public void onNext(BaseResponseBean response) {
                super.onNext(response);
                // This mirrors collectQuestion: the view decides from the response whether the
                // removal worked.
                mView.showCancelCollectQuestion(response);
            }
        });
    }
}
