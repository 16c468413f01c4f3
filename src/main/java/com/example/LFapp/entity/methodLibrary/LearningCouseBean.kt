/*
 * Serializable holder for a master string and a list of recommendations.
 */
package com.example.LFapp.entity.methodLibrary

import java.io.Serializable

data class LearningCouseBean (
    val master: String,
    val learning: List<Recommend>
): Serializable
