/*
 * Names each kind of row the discovery screen can hold; banners, headers, featured and ordinary
 * categories carry data, while loading, error, empty and spacer rows are single shared objects.
 */
package com.ixdenex.android.app.ui.screen.discovery

import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory

sealed class DiscoveryItem {
    data class Banner(val data: ChannelBanner) : DiscoveryItem()
    object LoadingItem : DiscoveryItem()
    object ErrorItem : DiscoveryItem()
    object EmptyItem : DiscoveryItem()
    data class Header(val text: String) : DiscoveryItem()
    data class Featured(val data: DiscoveryCategory) : DiscoveryItem()
    data class Category(val data: DiscoveryCategory) : DiscoveryItem()
    object SpacerItem : DiscoveryItem()
}
