/*
 * Read-only holder for version update fields: a name, code, status, sort number, link and content
 * lines.
 */
package com.example.LFapp.entity.methodLibrary

data class VersionUpdateBean(
    val content: List<String>,
    val link: String,
    val sort_num: Int,
    val status: Int,
    val versionCode: Int,
    val versionName: String
)
