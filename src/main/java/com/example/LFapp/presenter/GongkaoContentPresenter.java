/*
 * Loads content through mRestService1000, a second service separate from the mRestService used by
 * the other presenters here. It fetches the province list and one page of content. Neither reply's
 * status is checked; each is passed to the view whole.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.GongkaoContentContract;
import com.example.LFapp.entity.zixun.ProvinceContentBean;
import com.example.LFapp.entity.zixun.ZixunContentBean;
import com.google.gson.JsonObject;

public class GongkaoContentPresenter extends BasePresenter<GongkaoContentContract.View> implements GongkaoContentContract.Presenter {


    @Override
    public void getZxProvinceData() {
        addSubscribe(mRestService1000.getZixunProvinceData(), new BaseObserver<ProvinceContentBean>(true) {
            @Override
            public void onNext(ProvinceContentBean response) {
                super.onNext(response);
                mView.showZxProvinceData(response);
            }
        });
    }

    @Override
    public void getZxContentData(int kind, int page, String uid) {
        // The body carries kind, page and uid as given, so paging depends on the caller passing
        // the next page number.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("kind", kind);
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("uid", uid);
        addSubscribe(mRestService1000.getZxContentData(jsonObject), new BaseObserver<ZixunContentBean>(true) {
            @Override
            public void onNext(ZixunContentBean response) {
                super.onNext(response);
                mView.showZxContentData(response);
            }
        });
    }
}
