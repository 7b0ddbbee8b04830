/*
 * Gson model of a livestream channel id, converted to a domain LivestreamChannel.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.LivestreamChannel

import com.google.gson.annotations.SerializedName

data class ACLivestreamChannel(
    @SerializedName("channel_hash_id")
    val channelId: String? = null
) {

    /**
     * A null id becomes an empty string.
     */
    fun convert(): LivestreamChannel {
        return LivestreamChannel(
            channelId ?: ""
        )
    }

}
