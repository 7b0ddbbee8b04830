/*
 * Immutable snapshot of the discovery screen's content; the defaults give empty banners,
 * categories and trending songs, with recommendations in the Idle pagination state.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import app.pagination.PaginatedResult
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner

data class MusicDiscoveryUiModel(
    val banners: List<ChannelBanner> = emptyList(),
    val categories: List<CategoryItem> = emptyList(),
    val trendingSongs: List<MusicUiModel> = emptyList(),
    val recommendedSongs: PaginatedResult<MusicUiModel> = PaginatedResult.Idle,
)
