/*
 * Wraps a Loaded event's data in SeeAllState.Loaded. Any other event type makes the cast throw
 * ClassCastException.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.SeeAllState

class LoadedStateProvider(private val event: MusicDiscoveryEvent) : () -> SeeAllState {
    override fun invoke(): SeeAllState = SeeAllState.Loaded(data = (event as MusicDiscoveryEvent.Loaded).data())
}
