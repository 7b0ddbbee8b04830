package com.ixdenex.android.app.viewmodel

import com.ixdenex.android.app.ui.screen.selectclips.discovery.DiscoveryAction
import app.event.UpdateClipDetailsEvent

/**
 * Defers wrapping the event in an UpdateClip action until invoked.
 */
internal class UpdateClipDetailsHistoryAction(private val event: UpdateClipDetailsEvent) :
    () -> DiscoveryAction {
    override fun invoke(): DiscoveryAction =
        DiscoveryAction.UpdateClip(event)
}
