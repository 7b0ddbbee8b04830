/*
 * Models highlighted playlist entries as two sealed variants, a Group that nests playlists and a
 * single Playlist, so a when over them can be exhaustive.
 */
package com.ixdenex.android.domain.entity.media

sealed class MDHighlightPlaylist {
    /**
     * The playlists list is nullable but defaults to empty, so callers must handle both null and
     * an empty list.
     */
    data class Group(
        val name: String = "",
        val order: Int = -1,
        val displayName: String = "",
        val cover: String? = null,
        val iconSmall: String? = null,
        val iconMedium: String? = null,
        val iconLarge: String? = null,
        val playlists: List<MDPlaylist>? = emptyList()
    ) : MDHighlightPlaylist()

    /**
     * Unlike Group, this variant has an id and ixdenexCount and no nested list.
     */
    data class Playlist(
        val name: String = "",
        val order: Int = -1,
        val id: String = "",
        val displayName: String = "",
        val ixdenexCount: Int = 0,
        val cover: String? = null,
        val iconSmall: String? = null,
        val iconMedium: String? = null,
        val iconLarge: String? = null
    ) : MDHighlightPlaylist()
}
