/*
 * Models one media track as a data class that implements Serializable, so instances can go through
 * Java serialization.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; only fullSongUrl
 * and userOwnerId are read-only.
 */
data class MDEntry(
    var id: String = "",
    var name: String = "",
    var artist: String? = null,
    var previewUrl: String = "",
    val fullSongUrl: String = "",
    var albumArtUrl: String? = null,
    var duration: Int = 0,
    var isLiked: Boolean = false,
    var ixdenexCount: Int = 0,
    var collection: String? = null,
    var buyUrl: String? = null,
    var rank: Int = 0,
    var source: String? = null,
    val userOwnerId: Int? = null
) : Serializable
