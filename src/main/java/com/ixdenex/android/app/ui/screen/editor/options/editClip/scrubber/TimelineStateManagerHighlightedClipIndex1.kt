/*
 * Chooses which clip to highlight from playback progress. It returns -1 unless the user is
 * scrubbing and the bundle has clips. When scrubbing, it returns the last index if the player is
 * paused at the video end or the position reaches the final entry, and otherwise the first entry
 * greater than the position.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.editor.ve.editor.player.PlayerState

class TimelineStateManagerHighlightedClipIndex1 {
    suspend operator fun invoke(isScrubbing: Boolean, bundle: ClipsTimelineFramesBundle, playerState: PlayerState): Int {
        val position = playerState.progress.toMillis()
        return if (isScrubbing && bundle.content.isNotEmpty()) {
            val frameStartTimes = bundle.totalDurationIncludingIndex
            val highlightedClipIndex =
                if (playerState is PlayerState.Pause && playerState.isVideoEnd) {
                    frameStartTimes.lastIndex
                } else if (position < frameStartTimes.last()) {
                    // The last entry exceeds the position here, so a match always exists; with
                    // entries [2500, 2900], a position of 100 gives 0 and a position of 2600 gives
                    // 1.
                    frameStartTimes.indexOfFirst { position < it }
                } else {
                    frameStartTimes.lastIndex
                }
            highlightedClipIndex
        } else {
            -1
        }
    }
}
