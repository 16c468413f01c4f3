/*
 * Declares the view and presenter interfaces for method question training, where the presenter
 * methods identify data by plain strings.
 */
package com.example.LFapp.contract.method

import com.example.LFapp.entity.methodLibrary.QuestionExerciseBean
import com.example.LFapp.entity.methodLibrary.QuestionReportBean

class MethodQuestionContract {
    interface View{
        fun showQuestionReport(data: QuestionReportBean)
        /**
         * The list is nullable, so an implementation must handle a null list as well as an empty
         * one.
         */
        fun showCourseData(data: List<QuestionExerciseBean>?)
    }


    interface Presenter{
        fun getTrainingData(methodid:String)
        fun getQuestionReport(record:String)
        /**
         * Takes both a method id and a type string.
         */
        fun putRecordData(methodId:String,type:String)
    }
}
