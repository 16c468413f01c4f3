/*
 * Loads module practice data for the current user from two endpoints that take the same body and
 * reply with the same type. Both methods end in showModuleData, so the view cannot tell which
 * request a reply came from.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.ModuleExerciseContract;
import com.example.LFapp.entity.realQuestion.ModuleExerciseBean;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

public class ModuleExercisePresenter extends BasePresenter<ModuleExerciseContract.View> implements ModuleExerciseContract.Presenter {

    @Override
    public void getModuleData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        addSubscribe(mRestService.getModuleData(jsonObject), new BaseObserver<ModuleExerciseBean>(false) {
            @Override
            public void onNext(ModuleExerciseBean response) {
                super.onNext(response);
                // Only status 203 reaches the view; any other status is dropped silently.
                if (response.getStatus() == 203) {
                    mView.showModuleData(response);
                }
            }
        });
    }

    @Override
    public void getModuleExerciseData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        // Only the endpoint differs from getModuleData; the body, the status check and the view
        // call are the same.
        addSubscribe(mRestService.getModuleQuestionData(jsonObject), new BaseObserver<ModuleExerciseBean>(false) {
            @Override
            public void onNext(ModuleExerciseBean response) {
                super.onNext(response);
                // The same rule applies here: status 203 or nothing.
                if (response.getStatus() == 203) {
                    mView.showModuleData(response);
                }
            }
        });
    }
}
