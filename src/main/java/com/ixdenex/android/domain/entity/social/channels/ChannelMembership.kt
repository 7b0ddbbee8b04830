/*
 * Pairs a channel id and user id with a status and role, all nullable and defaulting to null.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

data class ChannelMembership(
    var channelId: String? = null,
    var userId: String? = null,
    var status: String? = null,
    var role: String? = null,
) : Serializable
