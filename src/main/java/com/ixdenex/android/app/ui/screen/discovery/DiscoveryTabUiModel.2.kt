/*
 * Holds a discovery tab's banner, featured and discover rows with optional headers, plus whether
 * more discover rows exist; everything defaults to empty.
 */
package com.ixdenex.android.app.ui.screen.discovery

data class DiscoveryTabUiModel(
    val bannerItems: List<DiscoveryItem> = listOf(),
    val featuredHeader: DiscoveryItem? = null,
    val featuredItems: List<DiscoveryItem> = listOf(),
    val discoverHeader: DiscoveryItem? = null,
    val discoverItems: List<DiscoveryItem> = listOf(),
    val hasMoreDiscoveryItems: Boolean = false
)
