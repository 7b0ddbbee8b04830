/*
 * Row models for the playlist list: Item wraps a Media with selection, favorite and buffering
 * flags and a row kind, while LoadingItem is a placeholder row.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand

import com.ixdenex.android.domain.entity.media.Media

sealed class MusicPlayListViewItem {
    data class Item(
        val media: Media,
        val isSelected: Boolean,
        val isFavorite: Boolean,
        val isMusicBuffering: Boolean,
        val itemType: ItemType
    ) : MusicPlayListViewItem() {

        enum class ItemType {
            FAVORITE, SELECTION, HISTORY, RECOMMENDED
        }
    }

    object LoadingItem : MusicPlayListViewItem()
}
