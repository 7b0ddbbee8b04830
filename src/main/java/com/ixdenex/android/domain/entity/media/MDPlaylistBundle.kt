/*
 * Groups playlists under one id so they can be serialized together.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class MDPlaylistBundle(
    var id: String = "",
    var playlists: List<MDPlaylist> = listOf()
) : Serializable
