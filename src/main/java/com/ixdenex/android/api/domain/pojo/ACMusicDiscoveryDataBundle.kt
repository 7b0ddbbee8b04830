/*
 * Holds the music discovery payload as Gson reads it, with keys taken from the SerializedName
 * annotations. Every field is nullable and has a default, so a key missing from the JSON keeps its
 * default. The convert extension in ACMusicDiscoveryDataBundleKt turns it into the domain bundle.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACMusicDiscoveryDataBundle(
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("country_slug")
        var countrySlug: String? = null,
        @SerializedName("banners")
        var banners: List<ACMDBanner>? = emptyList(),
        @SerializedName("featured")
        var featured: ACMDPlaylist? = null,
        @SerializedName("trending")
        var trending: ACMDPlaylist? = null,
        @SerializedName("featured_group")
        var featuredGroup: ACMDPlaylistBundle? = null,
        @SerializedName("artist_group")
        var artistGroup: ACMDPlaylistBundle? = null,
        @SerializedName("melodie_group")
        var melodieGroup: ACMDPlaylistBundle? = null,
        @SerializedName("highlight_group")
        var highlightGroup: List<ACMDHighlightPlaylist>? = emptyList()
)
