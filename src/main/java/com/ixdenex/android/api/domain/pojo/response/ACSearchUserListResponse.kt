/*
 * Holds one Gson-parsed page of user search results, each wrapping a user, with previous and next
 * links.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

data class ACSearchUserListResponse(
    @SerializedName("previous") var previous: String? = null,
    @SerializedName("next") var next: String? = null,
    @SerializedName("results") var results: List<ACSearchUserResult>? = null
)
