/*
 * Fetches course tab data through mRestService and passes the list to the view. addSubscribe binds
 * the request to a BaseObserver built with true. Its onNext first runs the base handling, then
 * forwards only the unwrapped data.
 */
package com.example.LFapp.presenter.home

import com.example.LFapp.base.presenter.BasePresenter
import com.example.LFapp.base.rxjava.BaseObserver
import com.example.LFapp.contract.home.CourseContract
import com.example.LFapp.entity.BaseResponseBean
import com.example.LFapp.entity.interestClass.CourseTabBean

class CoursePresenter:BasePresenter<CourseContract.View>(),CourseContract.Presenter {

    override fun getCourseTabData() {
        addSubscribe(mRestService.courseTabData,object :BaseObserver<BaseResponseBean<MutableList<CourseTabBean>>>(true) {
            override fun onNext(t: BaseResponseBean<MutableList<CourseTabBean>>) {
                super.onNext(t)
                // If the response's data is null, the !! throws a NullPointerException here, and
                // showCourseTabData is not called.
                mView.showCourseTabData(t.data!!)
            }
        })
    }

}
