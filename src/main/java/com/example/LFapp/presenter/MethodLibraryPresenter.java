/*
 * Serves a method's video list and records that the user has learned it. Both calls send the
 * user's phone with the method id, but under different keys, "MethodID" and "methodid". The
 * spelling must match each endpoint.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.MethodLibraryContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.methodLibrary.MethodVideoBean;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

import java.util.List;

public class MethodLibraryPresenter extends BasePresenter<MethodLibraryContract.View> implements MethodLibraryContract.Presenter {


    @Override
    public void getMethodVideoData(String methodId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("MethodID", methodId);
        addSubscribe(mRestService.getMethodVideoData(jsonObject), new BaseObserver<BaseResponseBean<List<MethodVideoBean>>>(true) {
            @Override
            public void onNext(BaseResponseBean<List<MethodVideoBean>> response) {
                super.onNext(response);
                // The data is passed on with no status check, so the view gets whatever the
                // response holds.
                mView.showMethodVideoData(response.getData());
            }
        });
    }

    @Override
    public void putLearingData(String methodId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("methodid", methodId);
        // Type 0 is sent as a number. QuestionsTrainingPresenter.putRecordData sends to the same
        // endpoint with a Type given as a string.
        jsonObject.addProperty("Type", 0);
        addSubscribe(mRestService.putLearningData(jsonObject), new BaseObserver<BaseResponseBean>(true) {
            @Override
            public void onNext(BaseResponseBean response) {
                // Nothing is shown to the view; the reply only goes through the base observer's
                // handling.
                super.onNext(response);
            }
        });
    }
}
