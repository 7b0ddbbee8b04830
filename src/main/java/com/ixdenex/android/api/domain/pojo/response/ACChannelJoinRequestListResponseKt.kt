/*
 * Builds a domain LoadableItemList of channel requests from a join request page response by
 * setting its next page URL, items and item count.
 */
@file:JvmName("ACChannelJoinRequestListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelRequest

fun ACChannelJoinRequestListResponse.convert(): LoadableItemList<ChannelRequest> {
    val list = LoadableItemList<ChannelRequest>()
    list.nextItemListUrl = next
    // Null results map to an empty list.
    list.items = results?.convert() ?: emptyList()
    list.itemCount = count
    return list
}
