package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.core.domain.LoadAction

/**
 * Requests the next page of recommended songs.
 */
internal class MainSelectMusicScreenLoadMore(
    private val discoveryHomeViewModel: MusicDiscoveryHomeViewModel
) : () -> Unit {
    override fun invoke() {
        onLoadMoreClicked()
    }

    private fun onLoadMoreClicked() {
        // forceReload is always true here, so each call asks for another page.
        discoveryHomeViewModel.loadRecommendedSongs(loadAction = LoadAction.More, forceReload = true)
    }
}
