package com.ixdenex.android.app.viewmodel

import com.ixdenex.android.app.ui.screen.selectclips.discovery.DiscoveryAction
import app.event.SearchClipDiscovery

/**
 * Defers wrapping the event in a Search action until invoked.
 */
internal class SearchClipDiscoveryTrendingAction(private val event: SearchClipDiscovery) :
    () -> DiscoveryAction {
    override fun invoke(): DiscoveryAction =
        DiscoveryAction.Search(event)
}
