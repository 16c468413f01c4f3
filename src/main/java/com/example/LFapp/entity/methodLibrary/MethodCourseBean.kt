/*
 * Serializable holder for the master and recommend lists that the course screen's view receives.
 */
package com.example.LFapp.entity.methodLibrary

import java.io.Serializable

data class MethodCourseBean(val master: List<Master>, val recommend: List<Recommend>): Serializable
