package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

/**
 * The body of a clip edit: its privacy, and optionally its new name and tags. Fields left null are
 * not sent.
 */
data class ClipDetailsUpdateResponse(
    @SerializedName("privacy")
    val privacy: Int,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("tags")
    val tags: String? = null
)
