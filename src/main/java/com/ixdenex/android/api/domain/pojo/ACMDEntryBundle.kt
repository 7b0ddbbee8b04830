package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.MDEntryBundle
import gb.c_2

/**
 * Wire model for an entry bundle. Every field has a default, so missing JSON keys give nulls, an
 * empty entry list and a count of zero.
 */
data class ACMDEntryBundle(
    @c_2("id") var id: String? = null,
    @c_2("display_name") var displayName: String? = null,
    @c_2("cover") var cover: String? = null,
    @c_2("icon_small") var iconSmall: String? = null,
    @c_2("icon_medium") var iconMedium: String? = null,
    @c_2("icon_large") var iconLarge: String? = null,
    @c_2("entries") var entries: List<ACMDEntry> = listOf(),
    @c_2("ixdenex_count") var ixdenexCount: Int = 0
)

/**
 * The arguments are positional, so they must stay in the order of the MDEntryBundle constructor.
 */
fun ACMDEntryBundle.convert(): MDEntryBundle {
    return MDEntryBundle(id, displayName, cover, iconSmall, iconMedium, iconLarge, entries.convert(), ixdenexCount)
}

fun List<ACMDEntryBundle>.convert(): List<MDEntryBundle> {
    return map { it.convert() }
}
