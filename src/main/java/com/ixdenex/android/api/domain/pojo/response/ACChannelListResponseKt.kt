/*
 * Converts a channel list response into a LoadableItemList of UGChannel by copying both page URLs
 * and the converted channels.
 */
@file:JvmName("ACChannelListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.UGChannel

fun ACChannelListResponse.convert(): LoadableItemList<UGChannel> {
    val list = LoadableItemList<UGChannel>()
    list.nextItemListUrl = next
    list.previousItemListUrl = previous
    // Missing channels yield an empty items list.
    list.items = channels?.convert() ?: emptyList()
    return list
}
