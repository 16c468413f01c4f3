/*
 * Loads two separate data sets for the method course screen: the courses already studied and the
 * course list. Each request sends a JSON body whose only property is the username, taken from
 * UserConstant.USER_PHONE. Each goes through addSubscribe with a BaseObserver built with true. The
 * two calls share no state and can run in any order. Each response bean goes to its own view
 * callback without being unwrapped or checked.
 */
package com.example.LFapp.presenter.method

import com.example.LFapp.base.presenter.BasePresenter
import com.example.LFapp.base.rxjava.BaseObserver
import com.example.LFapp.contract.method.MethodCourseContract
import com.example.LFapp.entity.methodLibrary.LearningCouseBean
import com.example.LFapp.entity.methodLibrary.MethodCourseBean
import com.example.LFapp.util.UserConstant
import com.google.gson.JsonObject

class MethodCoursePresenter:BasePresenter<MethodCourseContract.View>(),MethodCourseContract.Presenter{
    override fun getHaveStudy() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("username", UserConstant.USER_PHONE)
        addSubscribe(mRestService.getLearnCourseData(jsonObject),object :BaseObserver<LearningCouseBean>(true){
            override fun onNext(t: LearningCouseBean) {
                super.onNext(t)
                // The whole LearningCouseBean goes to the view; no status field is checked here.
                mView.showHaveStudy(t)
            }
        })
    }

    override fun getCourseData() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("username", UserConstant.USER_PHONE)
        addSubscribe(mRestService.getMethodCourseData(jsonObject),object :BaseObserver<MethodCourseBean>(true){
            override fun onNext(t: MethodCourseBean) {
                super.onNext(t)
                // As with showHaveStudy, the bean is passed on whole, whatever its content.
                mView.showCourseData(t)
            }
        })
    }
}
