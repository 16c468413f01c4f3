/*
 * Immutable pair of a course tab id and its display name.
 */
package com.example.LFapp.entity.interestClass

data class CourseTabBean (
    val bct_id: String,
    val name: String
)
