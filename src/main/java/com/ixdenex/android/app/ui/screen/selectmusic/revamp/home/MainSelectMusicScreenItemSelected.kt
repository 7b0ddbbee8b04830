/*
 * A no-argument callback that unfavorites the music named by the pending navigation, then clears
 * that navigation event from the shared state.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.common.compose.EventState
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.PlaylistNavigation

internal class MainSelectMusicScreenItemSelected(
    private val discoveryHomeViewModel: MusicDiscoveryHomeViewModel,
    private val playlistNavigation: PlaylistNavigation,
    private val eventState: EventState<PlaylistNavigation>
) : () -> Unit {
    override fun invoke() {
        onItemSelected()
    }

    private fun onItemSelected() {
        // The navigation must be a FavoriteMusicAction; otherwise the cast throws before the event
        // is cleared.
        discoveryHomeViewModel.unfavoriteMusic((playlistNavigation as FavoriteResult.FavoriteMusicAction).id)
        eventState.clear()
    }
}
