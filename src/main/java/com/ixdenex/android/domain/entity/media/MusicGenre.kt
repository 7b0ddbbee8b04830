/*
 * Serializable genre with a cover, three icon sizes and its tracks; every field is nullable and
 * defaults to null.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class MusicGenre(
    var id: String? = null,
    var displayName: String? = null,
    var coverUrl: String? = null,
    var smallIconUrl: String? = null,
    var mediumIconUrl: String? = null,
    var largeIconUrl: String? = null,
    var tracks: List<Media>? = null
) : Serializable
