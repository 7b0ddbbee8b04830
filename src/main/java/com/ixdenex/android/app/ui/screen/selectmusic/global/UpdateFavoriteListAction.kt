/*
 * Refreshes the favorites list in the discovery state after a favorite changes. On an add, only
 * that media is mapped, marked as liked and merged through AddedFavoriteListUpdate. Otherwise, the
 * full favorites list and a next page token are fetched and applied through FavoriteListUpdate.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.MusicEntryMapper
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicDiscoveryState
import com.ixdenex.android.domain.entity.media.Media
import kotlinx.coroutines.CoroutineScope

private class UpdateFavoriteListAction(
    private val isAdded: Boolean,
    private val model: MusicDiscoveryViewModel,
    private val media: Media
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isAdded) {
            // Only the newly liked entry is mapped; no page token is involved
            val entries = listOf(
                MusicEntryMapper.toMdEntry(media).copy(hasLiked = true)
            )
            // The single entry goes through the same favorites mapper as the full list, so both
            // paths produce rows in the same form.
            val items = model.getDiscoveryMapper.updateFavorites(entries)
            // If no data has loaded yet, a default MusicDiscoveryState is used as the base for the
            // update.
            val oldValue = model.state.value.data ?: MusicDiscoveryState()
            model.state.updateState(AddedFavoriteListUpdate(oldValue, items))
            // Returning here stops the add path from also running the full favorites fetch below.
            return
        }
        // The result's first part holds the favorite entries and its second part holds the token
        // for the next page.
        val recommended = model.getFavoritesUseCase()
        val favorites = recommended.first
        val nextPageToken = recommended.second
        val items = model.getDiscoveryMapper.updateFavorites(favorites)
        val oldValue = model.state.value.data ?: MusicDiscoveryState()
        model.state.updateState(FavoriteListUpdate(nextPageToken, oldValue, items))
    }

}
