package com.ixdenex.android.app.ui.screen.channels.main.music

import com.ixdenex.android.domain.entity.media.Media

sealed class MusicListItem {
    /**
     * Equality covers every field, so changing isBuffering, isSelected or isFavorited yields an
     * unequal item.
     */
    data class Item(
        val id: String,
        val image: String?,
        val title: String,
        val url: String,
        val artistName: String?,
        val displayDuration: String,
        val displayIxdenexCount: String,
        val isFavorited: Boolean,
        val isBuffering: Boolean,
        val isSelected: Boolean,
        val media: Media
    ) : MusicListItem()

    object LoadingItem : MusicListItem()

}
