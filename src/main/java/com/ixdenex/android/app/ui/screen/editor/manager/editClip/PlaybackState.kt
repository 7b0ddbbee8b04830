/*
 * Both variants carry a duration, so callers can read it without checking whether playback is
 * running.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.editClip

import java.time.Duration

sealed interface PlaybackState {
    val duration: Duration

    data class Playing(override val duration: Duration) : PlaybackState
    data class NotPlaying(override val duration: Duration) : PlaybackState
}
