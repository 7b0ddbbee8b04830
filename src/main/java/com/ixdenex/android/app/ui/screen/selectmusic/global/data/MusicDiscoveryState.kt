package com.ixdenex.android.app.ui.screen.selectmusic.global.data

import com.ixdenex.android.domain.entity.social.channels.ChannelBanner

/**
 * What the older song-discovery tab shows: its banners and sections. Loading rows stand in a
 * section while it loads; isStale asks the tab to load again when it comes back.
 */
data class MusicDiscoveryState(
    val banners: List<ChannelBanner> = emptyList(),
    val featuredMusic: List<MusicUiModel> = emptyList(),
    val trendingMusic: List<MusicUiModel> = emptyList(),
    val featuredPlaylists: List<PlaylistUiModel> = emptyList(),
    val melodiePlaylists: List<PlaylistUiModel> = emptyList(),
    val featuredArtists: List<PlaylistUiModel> = emptyList(),
    val recommendedMusic: List<MusicUiModel.Normal> = emptyList(),
    val hasMoreRecommended: Boolean = false,
    val favoriteMusic: List<MusicUiModel> = emptyList(),
    val hasMoreFavorites: Boolean = false,
    val isStale: Boolean = false
)
