/*
 * Gson-mapped watermark list response, holding a flag for hiding the username watermark and the
 * watermark entries, both defaulted when absent.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACWatermark
import com.google.gson.annotations.SerializedName

data class ACWatermarkListResponse(
    @SerializedName("hide_username_watermark") var hideUsername: Boolean = false,
    @SerializedName("watermarks") var results: List<ACWatermark>? = null
)
