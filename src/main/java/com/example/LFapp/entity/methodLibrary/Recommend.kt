package com.example.LFapp.entity.methodLibrary

import java.io.Serializable

/**
 * A recommended (learned, not yet mastered) method; Serializable like Master, since
 * LearningCouseBean and MethodCourseBean travel in Bundles.
 */
data class Recommend (
    val method_id: String,
    val method_name: String,
    val url_left: String,
    val url_right: String
): Serializable
