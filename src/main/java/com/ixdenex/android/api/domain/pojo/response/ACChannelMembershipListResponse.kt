/*
 * Gson-mapped page of channel memberships, holding the previous and next page links, a total count
 * defaulting to zero, and the results.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACChannelMembership
import com.google.gson.annotations.SerializedName

data class ACChannelMembershipListResponse(
    @field:SerializedName("previous") var previous: String? = null,
    @field:SerializedName("next") var next: String? = null,
    @field:SerializedName("count") var count: Int = 0,
    @field:SerializedName("results") var results: List<ACChannelMembership>
)
