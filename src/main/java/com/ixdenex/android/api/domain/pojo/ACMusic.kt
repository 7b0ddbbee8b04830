package com.ixdenex.android.api.domain.pojo

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Data object for music.
 */
data class ACMusic(
        @SerializedName("id") var id: String?,
        @SerializedName("track_id") var trackId: String?,
        @SerializedName("preview_url") var previewUrl: String?,
        @SerializedName("artwork_url") var artworkUrl: String?,
        @SerializedName("album_art_url") var albumArtUrl: String?,
        @SerializedName("name") var trackName: String?,
        @SerializedName("collection") var albumName: String?,
        @SerializedName("artist") var artistName: String?
) : Serializable
