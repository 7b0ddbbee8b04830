package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

/**
 * Toggles a song's favourite flag for the home list.
 */
internal class MainSelectMusicScreenFavoriteToggle(
    private val discoveryHomeViewModel: MusicDiscoveryHomeViewModel
) : (MusicUiModel.Normal, Boolean) -> Unit {
    override fun invoke(
        music: MusicUiModel.Normal,
        value: Boolean
    ) {
        onFavoriteToggled(music, value)
    }

    private fun onFavoriteToggled(
        music: MusicUiModel.Normal,
        value: Boolean
    ) {
        // The favorite is tracked before the view model request is made, in that order.
        trackFavoriteMusic(music, value)
        discoveryHomeViewModel.handleFavoritingMusic(music.mediaId, value)
    }
}
