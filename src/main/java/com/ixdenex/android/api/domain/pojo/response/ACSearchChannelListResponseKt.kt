/*
 * Turns a channel search page into an ACChannelListResponse that keeps the next link and each
 * result's channel; results without a channel are dropped.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACUGChannel

fun ACSearchChannelListResponse.toChannelList() = ACChannelListResponse(
    next = next,
    channels = results?.convert()
)


fun List<ACSearchChannelResult>.convert(): List<ACUGChannel> = mutableListOf<ACUGChannel>().also { list ->
    forEach {
        it.channel?.let { channel ->
            list.add(channel)
        }
    }
}
