package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one highlight item. Absent fields get these defaults: order -1, ixdenex_count 0
 * and an empty playlists list.
 */
data class ACMDHighlightPlaylist(
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("order") val order: Int = -1,
    @SerializedName("id") val id: String? = null,
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("ixdenex_count") val ixdenexCount: Int = 0,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("icon_small") val iconSmall: String? = null,
    @SerializedName("icon_medium") val iconMedium: String? = null,
    @SerializedName("icon_large") val iconLarge: String? = null,
    @SerializedName("playlists") val playlists: List<ACMDPlaylist>? = emptyList()
)
