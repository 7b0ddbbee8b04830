package com.ixdenex.android.app.viewmodel

import com.ixdenex.android.app.ui.screen.selectclips.discovery.DiscoveryAction
import app.event.DiscoveryLoadingItem

/**
 * Defers wrapping the event in an OpenFeaturedCategories action until invoked.
 */
internal class DiscoveryLoadingItemAction(private val event: DiscoveryLoadingItem) :
    () -> DiscoveryAction {
    override fun invoke(): DiscoveryAction =
        DiscoveryAction.OpenFeaturedCategories(event)
}
