/*
 * Builds navigation to playlist details from the id in the captured event. The event must be
 * GlobalMusicEvent.PlaylistSelected, because it is cast on every call.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.GlobalMusicEvent
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.PlaylistNavigation

internal class OpenPlaylistDetailsAction(private val event: GlobalMusicEvent) : () -> PlaylistNavigation {

    override fun invoke() =
        PlaylistNavigation.NavigateToPlaylistDetailsWithId((event as GlobalMusicEvent.PlaylistSelected).id)
}
