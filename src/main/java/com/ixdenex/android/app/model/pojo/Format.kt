/*
 * One format variant of a media item: embed HTML from embed_html, a filter, dimensions and a
 * picture.
 */
package com.ixdenex.android.app.model.pojo

import com.squareup.moshi.Json

data class Format(
    @Json(name = "embed_html")
    val embeddedHtml: String? = null,
    val filter: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val picture: String? = null
)
