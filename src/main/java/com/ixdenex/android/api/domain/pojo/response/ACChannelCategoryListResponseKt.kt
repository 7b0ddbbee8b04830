/*
 * Maps a channel category page response onto a new LoadableItemList by setting its next URL,
 * previous URL and items one by one.
 */
@file:JvmName("ACChannelCategoryListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory

fun ACChannelCategoryListResponse.convert(): LoadableItemList<ChannelCategory> {
    val list = LoadableItemList<ChannelCategory>()
    list.nextItemListUrl = next
    list.previousItemListUrl = previous
    // Null channels give an empty items list rather than null.
    list.items = channels?.convert() ?: emptyList()
    return list
}
