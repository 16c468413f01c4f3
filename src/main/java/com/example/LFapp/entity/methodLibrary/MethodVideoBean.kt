/*
 * Mutable video record whose fields can be reassigned after construction; unlike the other method
 * library beans, it is not Serializable.
 */
package com.example.LFapp.entity.methodLibrary

data class MethodVideoBean (
    var v_name:String,
    var v_id:String,
    var price:Double,
    var flag:Int,
    var file_id:String

)
