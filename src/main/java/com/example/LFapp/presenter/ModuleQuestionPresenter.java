/*
 * Runs a module quiz: it fetches random questions for a module name, submits the score, and
 * reports wrong answers. Submitting and reporting both hand the raw response to showModuleData, so
 * the view shares one callback for both results. Fetching questions is the only call here that
 * checks a status.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.ModuleQuestionContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.realQuestion.ModuleQuestionBean;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class ModuleQuestionPresenter extends BasePresenter<ModuleQuestionContract.View> implements ModuleQuestionContract.Presenter {
    @Override
    public void submitModuleData(int rightNum, int wrongNum, int time, String kind) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        // The right and wrong counts, time and kind are sent as given with no checks, so the
        // server receives exactly what the caller passed.
        jsonObject.addProperty("rightnum", rightNum);
        jsonObject.addProperty("wrongnum", wrongNum);
        jsonObject.addProperty("time", time);
        jsonObject.addProperty("kind", kind);
        addSubscribe(mRestService.submitModuleData(jsonObject), new BaseObserver<BaseResponseBean>(false) {
            @Override
            public void onNext(BaseResponseBean response) {
                super.onNext(response);
                mView.showModuleData(response);
            }
        });
    }

    @Override
    public void getModuleQuestionData(String name) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", name);
        addSubscribe(mRestService.getModuleRandomData(jsonObject), new BaseObserver<ModuleQuestionBean>(false) {
            @Override
            public void onNext(ModuleQuestionBean response) {
                super.onNext(response);
                // Status 203 shows the questions. Any other status shows a toast, and the view
                // gets nothing.
                if (response.getStatus() == 203) {
                    mView.showModuleQuestionData(response);
                } else {
                    ToastUtils.showToast("暂无数据", true);
                }
            }
        });
    }

    @Override
    public void addErrorData(String type, List<Integer> mistakes) {
        JsonObject jsonObject = new JsonObject();
        // Gson serializes the list to a JSON array, so mistakes 2 and 5 go out as "mistakes":[2,5]
        // beside the type string and the username.
        JsonElement jsonElement = new Gson().toJsonTree(mistakes);
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("type", type);
        jsonObject.add("mistakes", jsonElement);
        addSubscribe(mRestService.addModuleErrorData(jsonObject), new BaseObserver<BaseResponseBean>(false) {
            @Override
            public void onNext(BaseResponseBean response) {
                super.onNext(response);
                // This is the same view callback that submitModuleData uses, so both replies land
                // in one place.
                mView.showModuleData(response);
            }
        });
    }
}
