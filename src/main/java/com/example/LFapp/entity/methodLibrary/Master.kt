/*
 * Serializable, immutable record of one method, with its learning depth as a Double and a left and
 * right URL string.
 */
package com.example.LFapp.entity.methodLibrary

import java.io.Serializable

data class Master (
    val learndeep: Double,
    val method_id: String,
    val method_name: String,
    val url_left: String,
    val url_right: String
): Serializable{
    /**
     * Writes out the same format a data class would generate, but a field added to the constructor
     * won't show up here unless it is also added by hand.
     */
    override fun toString(): String {
        return "Master(learndeep=$learndeep, method_id=$method_id, method_name=$method_name, url_left=$url_left, url_right=$url_right)"
    }
}
