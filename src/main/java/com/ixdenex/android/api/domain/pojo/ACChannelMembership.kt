package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import me.c_2

data class ACChannelMembership(
    @c_2("channel")
    var channelId: String? = null,

    @c_2("user_id")
    var userId: String? = null,

    @c_2("status")
    var status: String? = null,

    @c_2("role")
    var role: String? = null
) {
    /**
     * All four values pass through unchanged, nulls included, in ChannelMembership's parameter
     * order.
     */
    fun convert(): ChannelMembership = ChannelMembership(
        channelId,
        userId,
        status,
        role
    )
}
