/*
 * Holds a single user search result: a type string and the user parsed from the data key.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACUser

data class ACSearchUserResult(
    @SerializedName("type") var type: String? = null,
    @SerializedName("data") var user: ACUser? = null,
)
