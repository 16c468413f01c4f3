/*
 * A question with its options, answer and analysis; only myAnswer is mutable, and it stays null
 * until set. Option is Serializable too, as serializing the question needs.
 */
package com.example.LFapp.entity.methodLibrary

import java.io.Serializable

data class QuestionExerciseBean(
    val content: String,
    val type: String,
    val imageUrl: String,
    val options: List<Option>,
    val correctAnswer: String,
    val analysis: String,
    var myAnswer: String? = null
) : Serializable {

    data class Option(
        val content: String,
        val imageUrl: String
    ) : Serializable
}
