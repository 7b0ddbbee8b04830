/*
 * Sealed row types for a music picker list: song, album and artist rows wrap a Media with a
 * selection flag, and header rows carry one character.
 */
package com.ixdenex.android.app.ui.screen.selectmusic

import com.ixdenex.android.domain.entity.media.Media
import java.util.Random

sealed class MusicSelectionViewItem {
    data class SongMusicSelectionViewItem(
        val media: Media,
        val isSelected: Boolean
    ) : MusicSelectionViewItem()

    data class AlbumMusicSelectionViewItem(
        val media: Media,
        val isSelected: Boolean,
        val songCount: Int
    ) : MusicSelectionViewItem()

    data class ArtistMusicSelectionViewItem(
        val media: Media,
        val isSelected: Boolean,
        val albumCount: Int,
        val songCount: Int
    ) : MusicSelectionViewItem()

    /**
     * A random default index makes two headers with the same char usually unequal under data-class
     * equals.
     */
    data class HeaderMusicSelectionViewItem(
        val char: Char,
        val index: Int = Random().nextInt()
    ) : MusicSelectionViewItem()
}
