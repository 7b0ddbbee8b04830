/*
 * Holds the discovery screen's content as Compose snapshot state, so composables reading any of
 * these properties recompose when it is reassigned.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.pagination.PaginatedResult
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner

class MusicDiscoveryState(
    showLoading: Boolean,
    banners: List<ChannelBanner>,
    categories: List<CategoryItem>,
    trendingSongs: List<MusicUiModel>,
    recommendedSongs: PaginatedResult<MusicUiModel>,
) {
    /**
     * Each property is seeded from the constructor argument of the same name (isLoading from
     * showLoading) and notifies readers only when assigned a value unequal to the current one.
     */
    var isLoading by mutableStateOf(showLoading)
    var banners by mutableStateOf(banners)
    var categories by mutableStateOf(categories)
    var trendingSongs by mutableStateOf(trendingSongs)
    var recommendedSongs by mutableStateOf(recommendedSongs)
}
