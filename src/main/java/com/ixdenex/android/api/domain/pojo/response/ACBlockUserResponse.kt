/*
 * Gson model of a block result, naming the user, the target user and whether the block holds.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

/**
 * The blocked field has no default, so code that builds this directly must supply it.
 */
data class ACBlockUserResponse(
    @SerializedName("user")
    var user: String? = null,

    @SerializedName("target_user")
    var target_user: String? = null,

    @SerializedName("blocked")
    var blocked: Boolean
)
