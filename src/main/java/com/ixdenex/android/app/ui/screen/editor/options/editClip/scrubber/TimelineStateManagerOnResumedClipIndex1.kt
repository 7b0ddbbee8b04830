/*
 * Passes the index through only while the player is in the Playing state; any other state gives
 * -1, the value that means no clip.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.editor.ve.editor.player.PlayerState

class TimelineStateManagerOnResumedClipIndex1 {
    suspend operator fun invoke(index: Int, playerState: PlayerState): Int {
        return if (playerState is PlayerState.Playing) {
            index
        } else {
            -1
        }
    }
}
