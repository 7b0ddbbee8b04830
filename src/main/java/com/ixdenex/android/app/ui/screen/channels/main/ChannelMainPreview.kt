/*
 * Fragment extensions that start and stop a music item's audio preview.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import com.ixdenex.android.app.ui.screen.channels.main.music.ChannelMusicEvent
import com.ixdenex.android.app.ui.screen.channels.main.music.MusicPlayerAction
import com.ixdenex.android.player.createPreviewSource

internal suspend fun ChannelMainFragment.playPreview(event: ChannelMusicEvent.PlaybackChanged) {
    // Precondition: the event must carry a Play action, or this cast throws ClassCastException.
    val action = event.event as MusicPlayerAction.Play
    audioPlayer.playSuspend(action.media.createPreviewSource())
    // Skipped if playSuspend throws.
    musicViewModel.doOnMusicStartedPlaying(action.musicUiModel)
}

internal suspend fun ChannelMainFragment.stopPreview() {
    audioPlayer.stopSuspend()
}
