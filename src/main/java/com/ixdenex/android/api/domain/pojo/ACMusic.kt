package com.ixdenex.android.api.domain.pojo

import java.io.Serializable
import me.c_2

/**
 * Data object for music.
 */
data class ACMusic(
        @c_2("id") var id: String?,
        @c_2("track_id") var trackId: String?,
        @c_2("preview_url") var previewUrl: String?,
        @c_2("artwork_url") var artworkUrl: String?,
        @c_2("album_art_url") var albumArtUrl: String?,
        @c_2("name") var trackName: String?,
        @c_2("collection") var albumName: String?,
        @c_2("artist") var artistName: String?
) : Serializable
