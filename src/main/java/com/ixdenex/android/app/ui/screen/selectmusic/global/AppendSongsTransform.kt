/*
 * Builds a copy of the discovery state with the given songs placed before its current ones, e.g.
 * [a] plus [b, c] gives [a, b, c].
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicDiscoveryState
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

class AppendSongsTransform(val state: MusicDiscoveryState, private val list: List<MusicUiModel>) : () -> MusicDiscoveryState {
    override fun invoke(): MusicDiscoveryState {
        return state.copy(songs = list + state.songs)
    }
}
