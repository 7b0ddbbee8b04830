/*
 * Serializable discovery payload keyed by name and country slug; every field has a default, so it
 * can be built with no arguments.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class MusicDiscoveryDataBundle(
    var name: String = "",
    var countrySlug: String = "",
    var banners: List<MDBanner> = emptyList(),
    var featured: MDPlaylist = MDPlaylist(),
    var trending: MDPlaylist = MDPlaylist(),
    var featuredGroup: MDPlaylistBundle = MDPlaylistBundle(),
    var artistGroup: MDPlaylistBundle = MDPlaylistBundle(),
    var melodieGroup: MDPlaylistBundle = MDPlaylistBundle(),
    var highlightGroup: List<MDHighlightPlaylist> = emptyList()
): Serializable
