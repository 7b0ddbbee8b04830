/*
 * Maps the parsed discovery bundle to the domain MusicDiscoveryDataBundle and replaces every null
 * top-level field with an empty value.
 */
@file:JvmName("ACMusicDiscoveryDataBundleKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.MDPlaylist
import com.ixdenex.android.domain.entity.media.MDPlaylistBundle
import com.ixdenex.android.domain.entity.media.MusicDiscoveryDataBundle

/**
 * Each group converter receives the JSON key of its own field, so featuredGroup gets
 * "featured_group". A null group becomes an empty MDPlaylistBundle, and a null banner or highlight
 * list becomes an empty list.
 */
fun ACMusicDiscoveryDataBundle.convert() = MusicDiscoveryDataBundle(
    name = name ?: "",
    countrySlug = countrySlug ?: "",
    banners = banners?.convert() ?: emptyList(),
    featured = featured?.convert() ?: MDPlaylist(),
    trending = trending?.convert() ?: MDPlaylist(),
    featuredGroup = featuredGroup?.convert("featured_group") ?: MDPlaylistBundle(),
    artistGroup = artistGroup?.convert("artist_group") ?: MDPlaylistBundle(),
    melodieGroup = melodieGroup?.convert("melodie_group") ?: MDPlaylistBundle(),
    highlightGroup = highlightGroup?.map { it.convert() } ?: emptyList()
)
