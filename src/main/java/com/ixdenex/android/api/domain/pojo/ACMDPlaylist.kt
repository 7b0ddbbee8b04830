package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one playlist. Absent entries default to an empty list and an absent ixdenex_count
 * to 0.
 */
data class ACMDPlaylist(
    @SerializedName("id") var id: String? = null,
    @SerializedName("display_name") var displayName: String? = null,
    @SerializedName("cover") var cover: String? = null,
    @SerializedName("icon_small") var iconSmall: String? = null,
    @SerializedName("icon_medium") var iconMedium: String? = null,
    @SerializedName("icon_large") var iconLarge: String? = null,
    @SerializedName("entries") var entries: List<ACMDEntry> = emptyList(),
    @SerializedName("ixdenex_count") var ixdenexCount: Int = 0
)
