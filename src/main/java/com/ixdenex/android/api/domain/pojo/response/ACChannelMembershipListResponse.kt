package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACChannelMembership
import me.c_2

/**
 * results has no default and is non-null, so every construction must supply it.
 */
data class ACChannelMembershipListResponse(
    @field:c_2("previous") var previous: String? = null,
    @field:c_2("next") var next: String? = null,
    @field:c_2("count") var count: Int = 0,
    @field:c_2("results") var results: List<ACChannelMembership>
)
