/*
 * Gson target for one page of users; unlike the channel page, count arrives as a string and is
 * parsed during conversion.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACUser
import com.google.gson.annotations.SerializedName

data class ACUserListResponse(
    @SerializedName("previous")
    var previous: String? = null,
    @SerializedName("next")
    var next: String? = null,
    @SerializedName("count")
    var count: String? = null,
    @SerializedName("results")
    var userList: List<ACUser>? = null
)
