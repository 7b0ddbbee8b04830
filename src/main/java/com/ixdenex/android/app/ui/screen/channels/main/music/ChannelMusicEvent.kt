/*
 * Screen events: a failure carrying its cause, or a player action.
 */
package com.ixdenex.android.app.ui.screen.channels.main.music

sealed class ChannelMusicEvent {
    data class Error(val throwable: Throwable) : ChannelMusicEvent()
    data class PlaybackChanged(val event: MusicPlayerAction) : ChannelMusicEvent()
}
