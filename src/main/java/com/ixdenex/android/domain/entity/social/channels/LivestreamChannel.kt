/*
 * Serializable wrapper of a channel id; hasLivestream is true for any non-empty id and false for
 * an empty one.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

data class LivestreamChannel(
    val channelId: String
) : Serializable {
    val hasLivestream: Boolean
        get() = channelId.isNotEmpty()
}
