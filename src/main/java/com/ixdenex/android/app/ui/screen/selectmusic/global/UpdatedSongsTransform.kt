/*
 * Replaces the discovery state's songs with the new list and recomputes whether another page
 * exists.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicDiscoveryState
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

class UpdatedSongsTransform(
    private val nextUrl: String?,
    private val state: MusicDiscoveryState,
    private val songs: List<MusicUiModel>
) : () -> MusicDiscoveryState {
    override fun invoke(): MusicDiscoveryState {
        // hasNext is true only for a non-blank next URL. A null, empty or whitespace-only URL
        // means no further page.
        return state.copy(
            hasNext = !nextUrl.isNullOrBlank(),
            songs = songs
        )
    }
}
