/*
 * Immutable holder that bundles a course record, its detail, a course type string and an integer
 * position.
 */
package com.example.LFapp.entity.interestClass

data class ClassRecordBean(

    val recordCourseBean: RecordCourseBean,
    val courseType: String,
    val detailBean: RecordCourseDetailBean,
    val postion: Int
)
