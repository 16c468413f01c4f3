/*
 * Requests the user's course list and forwards the data list to the view. Unlike the question
 * requests, this reply counts as usable at status 200, and any other status leaves the view
 * untouched.
 */
package com.example.LFapp.presenter.mine;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.mine.MycourseContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.interestClass.RecordCourseBean;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

import java.util.List;

public class MycoursePresenter extends BasePresenter<MycourseContract.View>
        implements MycourseContract.Presenter{

    @Override
    public void getMyCourseData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        addSubscribe(mRestService.getMyCourseData(jsonObject), new BaseObserver<BaseResponseBean<List<RecordCourseBean>>>(true){
            @Override
            public void onNext(BaseResponseBean<List<RecordCourseBean>> value) {
                super.onNext(value);
                // The success code here is 200, not the 203 used for questions. Changing one does
                // not change the other.
                if(value.getStatus() == 200){
                    mView.showMyCourseData(value.getData());
                }
            }
        });
    }
}
