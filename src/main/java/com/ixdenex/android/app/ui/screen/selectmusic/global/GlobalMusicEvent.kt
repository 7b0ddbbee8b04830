/*
 * A closed set of screen inputs: loading, resetting and the featured or playlist selections, two
 * of which carry an id.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

sealed interface GlobalMusicEvent {
    object Load : GlobalMusicEvent
    object Reset : GlobalMusicEvent

    data class FeaturedSongs(val id: String) : GlobalMusicEvent
    object FeaturedPlaylist : GlobalMusicEvent
    object FeaturedArtists : GlobalMusicEvent
    data class PlaylistSelected(val id: String) : GlobalMusicEvent

}
