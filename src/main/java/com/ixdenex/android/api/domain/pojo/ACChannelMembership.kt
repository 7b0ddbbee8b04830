/*
 * Gson-mapped channel membership record that converts itself to the domain ChannelMembership.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.google.gson.annotations.SerializedName

/**
 * The JSON key channel fills channelId, and each field stays null when its key is absent.
 */
data class ACChannelMembership(
    @SerializedName("channel")
    var channelId: String? = null,

    @SerializedName("user_id")
    var userId: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("role")
    var role: String? = null
) {
    /**
     * Copies the four fields in declaration order, passing nulls through unchanged.
     */
    fun convert(): ChannelMembership = ChannelMembership(
        channelId,
        userId,
        status,
        role
    )
}
