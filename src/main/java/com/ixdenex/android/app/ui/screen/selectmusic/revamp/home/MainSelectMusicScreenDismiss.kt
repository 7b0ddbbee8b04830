/*
 * A plain no-argument callback that dismisses the pending playlist navigation event by clearing
 * the shared event state.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.common.compose.EventState
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.PlaylistNavigation

internal class MainSelectMusicScreenDismiss(
    private val eventState: EventState<PlaylistNavigation>
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }

    private fun onDismiss() {
        eventState.clear()
    }
}
