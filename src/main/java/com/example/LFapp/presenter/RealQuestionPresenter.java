/*
 * Loads province question data with no request body. When the status is 203, it hands the view the
 * information field of the reply.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.RealQuestionContract;
import com.example.LFapp.entity.realQuestion.ProvinceQuestionBean;
import com.example.LFapp.util.ToastUtils;

public class RealQuestionPresenter extends BasePresenter<RealQuestionContract.View> implements RealQuestionContract.Presenter {


    @Override
    public void getProvinceData() {
        addSubscribe(mRestService.getProvinceQuestionData(), new BaseObserver<ProvinceQuestionBean>(true) {
            @Override
            public void onNext(ProvinceQuestionBean response) {
                super.onNext(response);
                // Any other status shows a toast and leaves the view uncalled, so the view has no
                // failure callback to handle.
                if(response.getStatus()==203){
                    mView.showProvinceData(response.getInformation());
                }else {
                    ToastUtils.showToast("网络异常",true);
                }
            }
        });
    }
}
