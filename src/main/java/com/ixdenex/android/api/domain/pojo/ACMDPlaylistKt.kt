/*
 * Converts Gson playlists to domain playlists, singly or as a whole list kept in order. Null id
 * and displayName become empty strings.
 */
@file:JvmName("ACMDPlaylistKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.MDPlaylist

fun ACMDPlaylist.convert(): MDPlaylist {
    return MDPlaylist(
        id ?: "",
        displayName ?: "",
        cover,
        iconSmall,
        iconMedium,
        iconLarge,
        entries.convert(),
        ixdenexCount
    )
}

fun List<ACMDPlaylist>.convert(): List<MDPlaylist> {
    return this.map { it.convert() }
}
