package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACVideoTag
import me.SerializedName

/**
 * Tags come from the JSON key "options" and may be null.
 */
data class ACVideoTagListResponse(
    @SerializedName("options") val tags: List<ACVideoTag>?
)
