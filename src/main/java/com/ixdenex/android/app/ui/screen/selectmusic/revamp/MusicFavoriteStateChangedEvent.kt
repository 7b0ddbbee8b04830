/*
 * An event that carries a track id and that track's new favorite flag.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

data class MusicFavoriteStateChangedEvent(
    val id: String,
    val isFavorited: Boolean
) : UserMusicEvent
