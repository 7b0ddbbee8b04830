/*
 * Holds the discovery tab's banners, the featured and discover sections with their header items,
 * and whether another discover page exists.
 */
package com.ixdenex.android.app.ui.screen.discovery

data class DiscoveryTabUiModel(
    val bannerItems: List<DiscoveryItem>,
    val featuredHeader: DiscoveryItem,
    val featuredItems: List<DiscoveryItem>,
    val discoverHeader: DiscoveryItem,
    val discoverItems: List<DiscoveryItem>,
    val hasMoreDiscoveryItems: Boolean
)
