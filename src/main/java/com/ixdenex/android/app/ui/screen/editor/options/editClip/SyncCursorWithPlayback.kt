/*
 * Moves the cursor and the timeline list to follow a reported playback position, but only when
 * that position lies inside the trimmed start-to-end range.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.PlaybackState

suspend fun syncCursorWithPlayback(
    playbackState: PlaybackState,
    lazyListState: LazyListState,
    startTimeInMs: MutableState<Long>,
    endTimeInMs: MutableState<Long>,
    currentCursorPositionMs: MutableState<Long>,
    maxTimePerFrame: MutableState<Int>,
) {
    playbackState.run {
        // For example, with a range of 1000..5000 ms, a position of 6000 ms returns early and
        // leaves both the cursor and the list unchanged.
        val duration = this.duration
        val durationInMill = duration.toMillis()
        // Positions outside the trimmed range are ignored
        if (durationInMill !in startTimeInMs.value..endTimeInMs.value) return

        currentCursorPositionMs.value = durationInMill

        if (this is PlaybackState.Playing && durationInMill > endTimeInMs.value) {
            return
        }

        lazyListState.scrollToTime(
            durationInMill,
            maxTimePerFrame.value,
        )
    }
}
