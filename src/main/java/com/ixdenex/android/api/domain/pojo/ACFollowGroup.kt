/*
 * Gson model of a follow group: a follow-all flag with optional include and exclude string lists.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACFollowGroup(
    @SerializedName("follow_all")
    val followAll: Boolean,
    @SerializedName("include")
    val include: List<String>?,
    @SerializedName("exclude")
    val exclude: List<String>?
)
