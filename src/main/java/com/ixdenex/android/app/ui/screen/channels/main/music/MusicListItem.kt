/*
 * Rows of the music list: one shared loading marker, or a song with its display strings, row flags
 * and the Media it maps to.
 */
package com.ixdenex.android.app.ui.screen.channels.main.music

import com.ixdenex.android.domain.entity.media.Media

sealed class MusicListItem {
    object LoadingItem : MusicListItem()

    data class MusicItem(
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
}
