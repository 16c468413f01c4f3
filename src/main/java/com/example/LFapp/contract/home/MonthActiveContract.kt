/*
 * Pairs a view that shows monthly active beans with a presenter asked to fetch them.
 */
package com.example.LFapp.contract.home

import com.example.LFapp.entity.methodLibrary.MonthActiveBean

class MonthActiveContract {
    /**
     * View
     */
    interface View{
        fun showActiveData(monthData:MutableList<MonthActiveBean>)
    }

    /**
     * Presenter
     */
    interface Presenter{
        fun getActiveData()
    }
}
