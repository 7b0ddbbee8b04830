/*
 * Gson model of a template module's music metadata: album art and preview URLs, artist and name,
 * each nullable.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACTemplateModule(
    @SerializedName("album_art_url")
    val albumArtUrl: String? = null,
    @SerializedName("preview_url")
    val previewUrl: String? = null,
    @SerializedName("artist")
    val artist: String? = null,
    @SerializedName("name")
    val name: String? = null
)
