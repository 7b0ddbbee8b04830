package com.ixdenex.android.app.viewmodel

import com.ixdenex.android.app.ui.screen.selectclips.discovery.DiscoveryAction
import app.event.DiscoveryRetryItem

/**
 * Defers wrapping the event in an OpenCategory action until invoked.
 */
internal class DiscoveryRetryItemAction(private val event: DiscoveryRetryItem) :
    () -> DiscoveryAction {
    override fun invoke(): DiscoveryAction =
        DiscoveryAction.OpenCategory(event)
}
