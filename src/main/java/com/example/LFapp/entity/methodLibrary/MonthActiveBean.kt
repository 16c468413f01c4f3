/*
 * Holds four non-null Strings, ma_pic, title, sort_num and ma_url; sort_num is kept as text.
 */
package com.example.LFapp.entity.methodLibrary

data class MonthActiveBean(
    val ma_pic: String,
    val title: String,
    val sort_num: String,
    val ma_url: String
)
