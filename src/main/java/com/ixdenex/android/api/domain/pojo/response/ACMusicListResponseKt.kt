/*
 * Turns one page of music results into a LoadableItemList of Media by copying both paging links
 * and converting each item; a null list becomes an empty list.
 */
@file:JvmName("ACMusicListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.Media

fun ACMusicListResponse.convert(): LoadableItemList<Media> {
    val itemList = LoadableItemList<Media>()
    // The count arrives as a string, so "42" gives 42, while null or non-numeric text such as
    // "abc" gives 0.
    itemList.itemCount = count?.toIntOrNull() ?: 0
    itemList.items = musicList?.convert() ?: emptyList()
    itemList.nextItemListUrl = next
    itemList.previousItemListUrl = previous
    return itemList
}
