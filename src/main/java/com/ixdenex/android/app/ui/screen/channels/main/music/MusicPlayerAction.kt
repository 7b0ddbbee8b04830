/*
 * Closed set of playback commands: pause, stop, resume, or play a specific track.
 */
package com.ixdenex.android.app.ui.screen.channels.main.music

import com.ixdenex.android.domain.entity.media.Media

sealed class MusicPlayerAction {
    object Pause : MusicPlayerAction()
    /**
     * Play carries both the domain media and its list item model.
     */
    data class Play(val media: Media, val musicUiModel: MusicListItem.MusicItem) : MusicPlayerAction()
    object Stop : MusicPlayerAction()
    object Resume : MusicPlayerAction()
}
