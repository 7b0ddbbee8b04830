/*
 * Seeks the preview player to an action's millisecond position, pausing it first when asked, and
 * forwards syncTimeline as fromUser.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import java.time.Duration

internal suspend fun TimelineStateManager.triggerSeekPreview(
    action: TimelineAction.SeekPreview
) {
    //Pause preview player if necessary
    if (action.pausePreviewFirst) {
        videoPlayer.pause()
    }
    videoPlayer.seekTo(
        seekTo = Duration.ofMillis(action.syncDuration),
        fromUser = action.syncTimeline
    )
}
