package com.ixdenex.android.app.ui.screen.selectmusic.global.data

import com.ixdenex.android.domain.entity.media.MDPlaylist

/** A playlist row of the older song-discovery tab, or its loading placeholder. */
sealed class PlaylistUiModel {
    data class PlaylistItem(val playlist: MDPlaylist) : PlaylistUiModel()
    data class Loading(val id: String) : PlaylistUiModel()
}
