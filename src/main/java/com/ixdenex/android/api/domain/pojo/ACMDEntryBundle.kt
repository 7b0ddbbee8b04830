/*
 * Maps a Gson-deserialized bundle, whose fields are bound to snake_case JSON keys, into the domain
 * MDEntryBundle. Absent keys leave the defaults: null strings, an empty entry list and a count of
 * zero.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.MDEntryBundle
import com.google.gson.annotations.SerializedName

data class ACMDEntryBundle(
    @SerializedName("id") var id: String? = null,
    @SerializedName("display_name") var displayName: String? = null,
    @SerializedName("cover") var cover: String? = null,
    @SerializedName("icon_small") var iconSmall: String? = null,
    @SerializedName("icon_medium") var iconMedium: String? = null,
    @SerializedName("icon_large") var iconLarge: String? = null,
    @SerializedName("entries") var entries: List<ACMDEntry> = listOf(),
    @SerializedName("ixdenex_count") var ixdenexCount: Int = 0
)

fun ACMDEntryBundle.convert(): MDEntryBundle {
    /**
     * The arguments are passed by position, so their order must match the MDEntryBundle
     * constructor. Nested entries go through their own list convert.
     */
    return MDEntryBundle(id, displayName, cover, iconSmall, iconMedium, iconLarge, entries.convert(), ixdenexCount)
}

fun List<ACMDEntryBundle>.convert(): List<MDEntryBundle> {
    return map { it.convert() }
}
