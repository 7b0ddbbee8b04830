/*
 * Describes one search result track with its links, rank, duration and like state, serializable so
 * it can be passed whole. fullSongUrl is its only val, fixed once built.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class MDSearchEntry(
    var id: String = "",
    var name: String = "",
    var artist: String? = null,
    var collection: String? = null,
    var previewUrl: String = "",
    val fullSongUrl: String = "",
    var buyUrl: String? = null,
    var artworkUrl: String? = null,
    var rank: Int = 0,
    var source: String? = null,
    var musicId: String? = null,
    var duration: Int = 0,
    var isLiked: Boolean = false,
    var ixdenexCount: Int = 0
) : Serializable
