/*
 * Requests the month activity list from mRestService and hands it to the view. It follows the same
 * pattern as the course tab request. A BaseObserver built with true receives the response, lets
 * the base onNext run, then forwards only the data field.
 */
package com.example.LFapp.presenter.home

import com.example.LFapp.base.presenter.BasePresenter
import com.example.LFapp.base.rxjava.BaseObserver
import com.example.LFapp.contract.home.MonthActiveContract
import com.example.LFapp.entity.BaseResponseBean
import com.example.LFapp.entity.methodLibrary.MonthActiveBean

class MonthActivePresenter:BasePresenter<MonthActiveContract.View>(),MonthActiveContract.Presenter {
    override fun getActiveData() {
        addSubscribe(mRestService.monthActiveData,object :BaseObserver<BaseResponseBean<MutableList<MonthActiveBean>>>(true){
            override fun onNext(t: BaseResponseBean<MutableList<MonthActiveBean>>) {
                super.onNext(t)
                // A null data field makes !! throw before showActiveData is reached.
                mView.showActiveData(t.data!!)
            }
        })
    }
}
