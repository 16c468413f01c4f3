/*
 * Drives check-in and file downloads for one screen. The three check-in calls send only the user's
 * phone and treat status 200 as success, with extra codes handled per call. Downloads share one
 * counter field, and the view hears once per batch.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.base.rxjava.FileObsever;
import com.example.LFapp.contract.DakaContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.daka.DakaBean;
import com.example.LFapp.util.HttpConstant;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.ResponseBody;

public class DakaPresenter extends BasePresenter<DakaContract.View> implements DakaContract.Presenter {

    @Override
    public void getSigninCheck() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", UserConstant.USER_PHONE);
        addSubscribe(mRestService.getSigninCheck(jsonObject), new BaseObserver<BaseResponseBean<DakaBean>>(true) {
            @Override
            public void onNext(BaseResponseBean<DakaBean> response) {
                super.onNext(response);
                // Any status but 200 is dropped, so the view hears nothing of a failed check.
                if (response.getStatus() == 200) {
                    mView.showSignCheckData(response.getData());
                }
            }
        });
    }

    @Override
    public void getSigninClick() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", UserConstant.USER_PHONE);
        addSubscribe(mRestService.getSigninClick(jsonObject), new BaseObserver<BaseResponseBean<List<String>>>(true) {
            @Override
            public void onNext(BaseResponseBean<List<String>> response) {
                super.onNext(response);
                if (response.getStatus() == 200) {
                    mView.showSigninClickData(response.getData());
                } else if (response.getStatus() == 410) {
                    ToastUtils.showToast("今日已打卡", true);
                }
            }
        });
    }

    @Override
    public void getSigniFinish() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", UserConstant.USER_PHONE);
        addSubscribe(mRestService.getSigninFinish(jsonObject), new BaseObserver<BaseResponseBean>(true) {
            @Override
            public void onNext(BaseResponseBean response) {
                super.onNext(response);
                // Status 200 reaches the view as null, and 202 as the data cast to String. The raw
                // response type makes getData an Object, so the cast fails if the data is not a
                // string.
                if (response.getStatus() == 200) {
                    mView.showFinishResult(null);
                } else if (response.getStatus() == 202) {
                    mView.showFinishResult((String) response.getData());
                }
            }
        });
    }

    /**
     * This counter is shared by every downLoadData call on this presenter, and it is reset once a
     * batch has reported. So count must be the total for one batch. For example, three calls with
     * count 3 report once, after the third file.
     */
    int downloadedCount = 0;

    @Override
    public void downLoadData(String name, int count) {
        // Each call fetches one file by name and hands saving to FileObsever under the same name.
        addSubscribe(mRestService.downloadFile(HttpConstant.url("http://203.0.113.1:8003/" + name)), new FileObsever(name) {
            @Override
            public void onNext(ResponseBody response) {
                super.onNext(response);
                // A file that could not be saved ended in onError and is not counted.
                if (isDisposed()) {
                    return;
                }
                // The report fires only when the counter equals count exactly. With count 2, the
                // first file makes it 1 and nothing is sent. The second makes it 2, the view gets
                // 2, and the counter returns to 0.
                downloadedCount++;
                if (count == downloadedCount) {
                    mView.downLoadResult(downloadedCount);
                    downloadedCount = 0;
                }
            }
        });
    }
}
