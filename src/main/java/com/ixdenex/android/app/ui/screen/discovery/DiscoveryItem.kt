/*
 * Defines the kinds of rows the discovery screen can show. Some are data-free states or layout
 * fillers, and others wrap a banner, a header text or a category.
 */
package com.ixdenex.android.app.ui.screen.discovery

import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory

sealed class DiscoveryItem {
    data object LoadingItem : DiscoveryItem()
    data object EmptyItem : DiscoveryItem()
    data object ErrorItem : DiscoveryItem()
    data class BannerItem(val data: ChannelBanner) : DiscoveryItem()
    data class HeaderItem(val text: String) : DiscoveryItem()
    data object SpacerItem : DiscoveryItem()
    data class CategoryItem(val data: DiscoveryCategory) : DiscoveryItem()
    /**
     * FeaturedItem and CategoryItem carry the same category type but are different row kinds.
     */
    data class FeaturedItem(val data: DiscoveryCategory) : DiscoveryItem()
}
