/*
 * Handles method question traffic. It fetches a question report, posts a learning record, and
 * loads exercise questions for a method. All three requests use BaseObserver built with false.
 * Only the report and exercise calls reach the view, each behind its own status check. The report
 * compares string statuses, while the exercise list compares an integer status. The learning
 * record call never updates the view.
 */
package com.example.LFapp.presenter.method

import com.example.LFapp.base.presenter.BasePresenter
import com.example.LFapp.base.rxjava.BaseObserver
import com.example.LFapp.contract.method.MethodQuestionContract
import com.example.LFapp.entity.BaseResponseBean
import com.example.LFapp.entity.methodLibrary.QuestionExerciseBean
import com.example.LFapp.entity.methodLibrary.QuestionReportBean
import com.example.LFapp.util.UserConstant
import com.google.gson.JsonObject

class MethodQuestionPresenter:BasePresenter<MethodQuestionContract.View>(),MethodQuestionContract.Presenter{
    override fun getQuestionReport(record: String) {
        addSubscribe(mRestService.getQuestionReport(record),object :BaseObserver<QuestionReportBean>(false){
            override fun onNext(data: QuestionReportBean) {
                super.onNext(data)
                // Only report statuses "203" and "204" reach the view; any other status is dropped
                // without a callback.
                if (data.status == "203" || data.status == "204"){
                    mView.showQuestionReport(data)
                }
            }
            // The override only delegates, so error handling is whatever the base observer does.
            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })

    }

    override fun putRecordData(methodId: String, type: String) {
        var jsonObject = JsonObject()
        jsonObject.addProperty("username",UserConstant.USER_PHONE)
        jsonObject.addProperty("methodid",methodId)
        jsonObject.addProperty("Type",type)
        // The observer has no onNext override, so the server's reply to this post is not read
        // here.
        addSubscribe(mRestService.putLearningData(jsonObject),BaseObserver<Any?>(false))
    }

    //获取练习数据
    override fun getTrainingData(methodid:String) {
        var jsonObject = JsonObject()
        // Unlike the other requests, this body carries only the method id, with no username.
        jsonObject.addProperty("methodid",methodid)
        addSubscribe(mRestService.getMethodExerciseData(jsonObject),object :BaseObserver<BaseResponseBean<MutableList<QuestionExerciseBean>>>(false) {
            override fun onNext(t: BaseResponseBean<MutableList<QuestionExerciseBean>>) {
                super.onNext(t)
                // Only an integer status of exactly 200 passes t.data to the view; other statuses
                // are ignored.
                if (200 == t.status) {
                    mView.showCourseData(t.data)
                }
            }
        })
    }
}
