/*
 * Sends two per-course requests for the user whose phone number is held in UserConstant, and
 * passes each reply to the bound view. Each method builds a JSON body, subscribes through
 * addSubscribe, and calls the view from onNext only after the base observer's own handling has
 * run.
 */
package com.example.LFapp.presenter.course;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.course.RecordCourseContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.interestClass.GetPayBean;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

public class RecordCoursePresenter extends BasePresenter<RecordCourseContract.View>
        implements RecordCourseContract.Presenter{

    @Override
    public void getCoursePayData(String classId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        // This body spells the class key "classid", while setLearningRecord sends "classId". Keep
        // each spelling as it is when editing either request.
        jsonObject.addProperty("classid",classId);
        addSubscribe(mRestService.getIsPayData(jsonObject), new BaseObserver<GetPayBean>(true){
            @Override
            public void onNext(GetPayBean value) {
                super.onNext(value);
                // There is no status check here, so every reply that reaches onNext is handed to
                // the view as it arrived.
                mView.showCoursePayData(value);
            }
        });
    }

    @Override
    public void setLearningRecord(String classId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("classId",classId);
        addSubscribe(mRestService.setLearningRecord(jsonObject), new BaseObserver<BaseResponseBean>(false){
            @Override
            public void onNext(BaseResponseBean value) {
                super.onNext(value);
                mView.showLearningRecord(value);
            }
        });
    }
}
