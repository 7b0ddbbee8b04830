/*
 * One entry of a media item's images list, with its size and source.
 */
package com.ixdenex.android.app.model.pojo

data class Image(
    val width: Int = 0,
    val height: Int = 0,
    val source: String? = null
)
