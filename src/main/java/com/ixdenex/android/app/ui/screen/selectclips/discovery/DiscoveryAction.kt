package com.ixdenex.android.app.ui.screen.selectclips.discovery

import app.event.DiscoveryLoadingItem
import app.event.DiscoveryRetryItem
import app.event.SearchClipDiscovery
import app.event.UpdateClipDetailsEvent

/**
 * One-off effects of ClipsDiscoveryViewModel for ClipsDiscoveryFragment, each made from the app
 * event posted on the GlobalEventBus.
 */
sealed class DiscoveryAction {
    /** Opens the featured categories screen. */
    data class OpenFeaturedCategories(val data: DiscoveryLoadingItem) : DiscoveryAction()

    /** Opens the clip list of data.category. */
    data class OpenCategory(val data: DiscoveryRetryItem) : DiscoveryAction()

    /** A clip changed (e.g. favourited) elsewhere: the lists showing it are updated. */
    data class UpdateClip(val data: UpdateClipDetailsEvent) : DiscoveryAction()

    /** Searches data.searchTerm; without a term the featured categories open. */
    data class Search(val data: SearchClipDiscovery) : DiscoveryAction()
}
