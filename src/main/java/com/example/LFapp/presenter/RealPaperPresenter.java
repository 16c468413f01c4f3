/*
 * Loads one paper by id. When the status is 203, it gives the view the paper's classification
 * list; other statuses are dropped without a view call.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.RealPaperContract;
import com.example.LFapp.entity.realQuestion.RealPaperBean;
import com.google.gson.JsonObject;

public class RealPaperPresenter extends BasePresenter<RealPaperContract.View> implements RealPaperContract.Presenter {


    @Override
    public void getRealPaperData(Integer id) {
        JsonObject jsonObject = new JsonObject();
        // Unlike AnswerQuestionPresenter.getPaperData, no username is sent; the body holds only
        // the id.
        jsonObject.addProperty("id", id);
        addSubscribe(mRestService.getRealPaperData(jsonObject), new BaseObserver<RealPaperBean>(true) {
            @Override
            public void onNext(RealPaperBean response) {
                super.onNext(response);
                if (response.getStatus() == 203) {
                    mView.showRealPaperData(response.getClassification());
                }
            }
        });
    }
}
