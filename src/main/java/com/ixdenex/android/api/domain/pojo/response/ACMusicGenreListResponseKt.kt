/*
 * Wraps the converted genres in a LoadableItemList. A null results list yields a new empty
 * ArrayList, and no paging links or count are set.
 */
@file:JvmName("ACMusicGenreListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.MusicGenre

fun ACMusicGenreListResponse.convert(): LoadableItemList<MusicGenre> {
    val itemList = LoadableItemList<MusicGenre>()
    itemList.items = results?.convert() ?: arrayListOf()
    return itemList
}
