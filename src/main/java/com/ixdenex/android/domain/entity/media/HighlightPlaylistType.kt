/*
 * Two playlist kinds, each holding a slug that can be reassigned at runtime.
 */
package com.ixdenex.android.domain.entity.media

enum class HighlightPlaylistType(var slug: String) {
    Playlist(slug = "playlist"), PlaylistGroup(slug = "group")
}
