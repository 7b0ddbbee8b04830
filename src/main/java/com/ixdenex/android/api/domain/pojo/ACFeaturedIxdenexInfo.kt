/*
 * Carries one featured video entry as Gson reads it from JSON. SerializedName maps snake_case keys
 * such as aspect_ratio and song_deeplink onto camelCase properties. Height and width default to
 * zero.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACFeaturedIxdenexInfo(
    var thumbnail: String?,
    var profile: String?,
    var id: String?,
    var caption: String?,
    var height: Int = 0,
    var video: String?,
    @SerializedName("aspect_ratio")
    var aspectRatio: String?,
    var width: Int = 0,
    var username: String?,
    @SerializedName("album_art")
    var albumArt: String?,
    @SerializedName("artist_name")
    var artistName: String?,
    @SerializedName("song_title")
    var songTitle: String?,
    @SerializedName("song_deeplink")
    var songDeepLink: String?
)
