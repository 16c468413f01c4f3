/*
 * Declares the view and presenter interfaces for a course screen, where each Presenter get method
 * matches a View show callback by name.
 */
package com.example.LFapp.contract.method

import com.example.LFapp.entity.methodLibrary.LearningCouseBean
import com.example.LFapp.entity.methodLibrary.MethodCourseBean

class MethodCourseContract {
    interface View {
        fun showCourseData(courseData: MethodCourseBean)
        /**
         * Receives the learning bean: a master string plus a list of recommendations.
         */
        fun showHaveStudy(data: LearningCouseBean)
    }

    interface Presenter {
        fun getCourseData()
        fun getHaveStudy()
    }
}
