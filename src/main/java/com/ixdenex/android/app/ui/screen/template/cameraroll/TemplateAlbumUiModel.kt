/*
 * Immutable state for album browsing, holding the paging cursor, first-load flag, albums, shown
 * contents, chosen bucket and permission-bar visibility, all starting empty.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import com.ixdenex.android.domain.entity.media.MediaBucket

data class TemplateAlbumUiModel(
    val nextUrl: String? = null,
    val firstLoad: Boolean = true,
    val albumList: List<MediaBucket> = emptyList(),
    val contents: List<AlbumMediaContent> = emptyList(),
    val selectedMediaBucket: MediaBucket? = null,
    val isPermissionRecommendationBarVisible: Boolean = false
)
