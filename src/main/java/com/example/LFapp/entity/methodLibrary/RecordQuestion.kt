/*
 * Serializable holder pairing a Long time, which defaults to 0, with a mutable list of
 * QuestionExerciseBean entries.
 */
package com.example.LFapp.entity.methodLibrary

import java.io.Serializable

data class RecordQuestion(
    var time:Long = 0,
    var data:MutableList<QuestionExerciseBean>
):Serializable
