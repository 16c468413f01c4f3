/*
 * Loads two lists of recorded courses for the view: the free courses, which need no request body,
 * and the courses for one bct_id. Both treat status 200 as success and pass the list from the
 * response data to the view.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.FreeCourseContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.interestClass.RecordCourseBean;
import com.google.gson.JsonObject;

import java.util.List;

public class FreeCoursePresenter extends BasePresenter<FreeCourseContract.View> implements FreeCourseContract.Presenter {


    @Override
    public void getFreeCourseData() {
        addSubscribe(mRestService.getFreeCourseData(), new BaseObserver<BaseResponseBean<List<RecordCourseBean>>>(true) {
            @Override
            public void onNext(BaseResponseBean<List<RecordCourseBean>> response) {
                super.onNext(response);
                // Any other status is dropped without a call to the view, so the view is left
                // unchanged when the request fails.
                if (response.getStatus() == 200) {
                    mView.showFreeCourseData(response.getData());
                }
            }
        });
    }

    @Override
    public void getCustomCourseData(String bct_id) {
        JsonObject jsonObject = new JsonObject();
        // The id is sent as a JSON string property, exactly as given.
        jsonObject.addProperty("bct_id", bct_id);
        addSubscribe(mRestService.getCustomCourseData(jsonObject), new BaseObserver<BaseResponseBean<List<RecordCourseBean>>>(true) {
            @Override
            public void onNext(BaseResponseBean<List<RecordCourseBean>> response) {
                super.onNext(response);
                if (response.getStatus() == 200) {
                    mView.showCustomCourseData(response.getData());
                }
            }
        });
    }
}
