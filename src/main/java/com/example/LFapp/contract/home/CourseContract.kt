/*
 * Pairs a view that shows course tab beans with a presenter asked to fetch them.
 */
package com.example.LFapp.contract.home

import com.example.LFapp.entity.interestClass.CourseTabBean

class CourseContract {
    /**
     * View
     */
    interface View{
        fun showCourseTabData(courseTabs:MutableList<CourseTabBean>)
    }

    /**
     * Presenter
     */
    interface Presenter{
        fun getCourseTabData()
    }
}
