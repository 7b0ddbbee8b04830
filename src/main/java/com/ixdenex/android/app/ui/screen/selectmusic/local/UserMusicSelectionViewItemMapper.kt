/*
 * Contract for turning media lists into selection view items, either sorted by locale or filtered
 * by a query string.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local

import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionViewItem
import com.ixdenex.android.domain.entity.media.Media
import java.util.Locale

interface UserMusicSelectionViewItemMapper {
    /**
     * Suspends, so call it from a coroutine; the pair holds the media list first and the mapped
     * view items second.
     */
    suspend fun sortAndMap(
        data: List<Media>,
        type: UserMusicType,
        locale: Locale
    ): Pair<List<Media>, List<MusicSelectionViewItem>>

    /**
     * Same pair shape as sortAndMap, built from the query.
     */
    suspend fun filterAndMap(
        data: List<Media>,
        query: String,
        type: UserMusicType
    ): Pair<List<Media>, List<MusicSelectionViewItem>>
}
