/*
 * Maps a Gson highlight item to the domain model. A type equal to the PlaylistGroup slug yields a
 * Group with converted nested playlists; any other type yields a Playlist.
 */
@file:JvmName("ACMDHighlightPlaylistKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.HighlightPlaylistType
import com.ixdenex.android.domain.entity.media.MDHighlightPlaylist

fun ACMDHighlightPlaylist.convert(): MDHighlightPlaylist {
    // A null or unrecognised type falls through to Playlist. Null name and displayName become
    // empty strings in both branches.
    return if (type == HighlightPlaylistType.PlaylistGroup.slug) {
        MDHighlightPlaylist.Group(
            name ?: "",
            order,
            displayName ?: "",
            cover,
            iconSmall,
            iconMedium,
            iconLarge,
            playlists?.convert() ?: listOf()
        )
    } else {
        // Playlist keeps id and ixdenexCount but drops nested playlists; Group does the reverse.
        MDHighlightPlaylist.Playlist(
            name ?: "",
            order,
            id ?: "",
            displayName ?: "",
            ixdenexCount,
            cover,
            iconSmall,
            iconMedium,
            iconLarge
        )
    }
}
