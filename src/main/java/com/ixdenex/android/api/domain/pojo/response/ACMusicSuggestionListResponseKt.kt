/*
 * Converts the ranked suggestions into a LoadableItemList of MusicSuggestion. A null list gives a
 * new empty ArrayList, and the paging fields and count keep the list's defaults.
 */
@file:JvmName("ACMusicSuggestionListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.MusicSuggestion

fun ACMusicSuggestionListResponse.convert(): LoadableItemList<MusicSuggestion> {
    val musicSuggestionList = LoadableItemList<MusicSuggestion>()
    musicSuggestionList.items = ranked?.convert() ?: arrayListOf()
    return musicSuggestionList
}
