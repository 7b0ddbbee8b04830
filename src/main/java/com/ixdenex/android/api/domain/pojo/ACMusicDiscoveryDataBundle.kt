package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Every field is nullable with a default, so absent JSON keys leave nulls; convert() turns each
 * into an empty string, list or default object.
 */
data class ACMusicDiscoveryDataBundle(
        @c_2("name")
        var name: String? = null,
        @c_2("country_slug")
        var countrySlug: String? = null,
        @c_2("banners")
        var banners: List<ACMDBanner>? = emptyList(),
        @c_2("featured")
        var featured: ACMDPlaylist? = null,
        @c_2("trending")
        var trending: ACMDPlaylist? = null,
        @c_2("featured_group")
        var featuredGroup: ACMDPlaylistBundle? = null,
        @c_2("artist_group")
        var artistGroup: ACMDPlaylistBundle? = null,
        @c_2("melodie_group")
        var melodieGroup: ACMDPlaylistBundle? = null,
        @c_2("highlight_group")
        var highlightGroup: List<ACMDHighlightPlaylist>? = emptyList()
)
