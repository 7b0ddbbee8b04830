/*
 * Contract for a suspending source that returns the list of channel banners.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelBanner

interface ChannelBannerFetcher {
    /**
     * Get banners
     */
    suspend fun fetchBanners(): List<ChannelBanner>
}
