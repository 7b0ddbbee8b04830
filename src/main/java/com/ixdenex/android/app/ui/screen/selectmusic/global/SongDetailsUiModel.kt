/*
 * Holds the display state for one song row. playerEvent starts at IDLE and showMusicPlayback
 * starts false. Because every field is a val, a playback change needs a copy of the model.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.player.util.MusicPlayerEvent

data class SongDetailsUiModel(
    val id: String,
    val title: String,
    val artist: String,
    val remixCount: Int,
    val remixCountText: String,
    val previewUrl: String,
    val albumArtUrl: String,
    val albumPlaceholderRes : Int,
    val isFavorited: Boolean,
    val isOriginal: Boolean,
    val media: Media,
    val playerEvent: MusicPlayerEvent.State = MusicPlayerEvent.State.IDLE,

    val showMusicPlayback: Boolean = false,

    )
