/*
 * Album screen state: the bucket list, the selected bucket, the loaded contents and the next URL.
 * It starts empty with firstLoad set.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import com.ixdenex.android.domain.entity.media.MediaBucket

data class AlbumUiModel(
    val firstLoad: Boolean = true,
    val albumList: List<MediaBucket> = emptyList(),
    val contents: List<AlbumContentAdapter.AlbumContent> = emptyList(),
    val nextUrl: String? = null,
    val selectedMediaBucket: MediaBucket? = null
)
