/*
 * Next and previous page links plus cursors, read from the JSON cursors key.
 */
package com.ixdenex.android.app.model.pojo

import com.squareup.moshi.Json

data class FacebookMediaResultPaging(
    val next: String? = null,
    val previous: String? = null,
    @Json(name = "cursors")
    val pagingCursor: PagingCursor? = null
)
