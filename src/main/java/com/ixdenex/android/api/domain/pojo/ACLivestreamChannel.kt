package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.LivestreamChannel

import me.c_2

data class ACLivestreamChannel(
    @c_2("channel_hash_id")
    val channelId: String? = null
) {

    fun convert(): LivestreamChannel {
        return LivestreamChannel(
            channelId ?: ""
        )
    }

}
