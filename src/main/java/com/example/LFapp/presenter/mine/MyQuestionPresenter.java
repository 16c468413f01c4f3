/*
 * Loads the user's collected questions and their wrong-answer questions, each with a JSON body
 * keyed by the phone number in UserConstant. A list reaches the view only when the reply status is
 * 203. Any other status ends in onNext with no view call, so the screen keeps whatever it showed
 * before.
 */
package com.example.LFapp.presenter.mine;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.mine.MyQuestionContract;
import com.example.LFapp.entity.realQuestion.CollectQuestionBean;
import com.example.LFapp.entity.realQuestion.ErrorQuestionBean;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

public class MyQuestionPresenter extends BasePresenter<MyQuestionContract.View>
        implements MyQuestionContract.Presenter{

    @Override
    public void getCollectData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        addSubscribe(mRestService.getCollectData(jsonObject), new BaseObserver<CollectQuestionBean>(true){
            @Override
            public void onNext(CollectQuestionBean value) {
                super.onNext(value);
                // 203 is the status this code accepts as success. A reply with 200 or any other
                // status is silently dropped.
                if(value.getStatus() == 203){
                    mView.showCollectData(value.getCollection());
                }
            }
        });
    }
    @Override
    public void getErrorQuestionData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        addSubscribe(mRestService.getErrorQuestionData(jsonObject), new BaseObserver<ErrorQuestionBean>(true){
            @Override
            public void onNext(ErrorQuestionBean value) {
                super.onNext(value);
                // The same 203 test as the collection request applies here; only the mistakes list
                // is forwarded, not the whole bean.
                if(value.getStatus() == 203){
                    mView.showErrorQuestion(value.getMistakes());
                }
            }
        });
    }
}
