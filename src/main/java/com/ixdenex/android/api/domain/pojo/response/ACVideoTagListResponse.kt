/*
 * Gson-mapped tag list response, whose tags come from the JSON "options" key and may be null.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACVideoTag
import com.google.gson.annotations.SerializedName

data class ACVideoTagListResponse(
    @SerializedName("options") val tags: List<ACVideoTag>?
)
