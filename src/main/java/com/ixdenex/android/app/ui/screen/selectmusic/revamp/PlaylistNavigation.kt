/*
 * Two navigation targets, a playlist group chosen by Type or one playlist's details by id, so a
 * when over them can be exhaustive.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.Type

sealed interface PlaylistNavigation {
    data class NavigateToPlaylistGroup(val type: Type) : PlaylistNavigation
    data class NavigateToPlaylistDetailsWithId(val playlistId: String) : PlaylistNavigation
}
