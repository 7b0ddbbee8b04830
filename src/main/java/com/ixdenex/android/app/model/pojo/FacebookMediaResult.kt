/*
 * Holds one page of media from the JSON data key plus its paging info; type is a var, so it can be
 * set after parsing.
 */
package com.ixdenex.android.app.model.pojo

import com.squareup.moshi.Json

data class FacebookMediaResult(
    @Json(name = "data")
    val media: List<FacebookMedia> = emptyList(),
    @Json(name = "paging")
    val facebookMediaResultPaging: FacebookMediaResultPaging? = null,
    var type: FacebookMediaResultType? = null
)
