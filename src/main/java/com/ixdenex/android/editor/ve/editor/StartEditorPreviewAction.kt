/*
 * Optionally rewinds the player to the start, then plays only if the owner's lifecycle is at least
 * RESUMED; a null owner skips playback.
 */
package com.ixdenex.android.editor.ve.editor

import androidx.lifecycle.Lifecycle
import java.time.Duration

internal class StartEditorPreviewAction(
    private val forceToPlayFromStart: Boolean,
    private val editor: VEVideoEditor,
) {
    suspend fun run() {
        if (forceToPlayFromStart) {
            editor.editorPlayer.seekTo(Duration.ZERO)
        }
        if (editor.registryOwner?.lifecycle?.currentState?.isAtLeast(
                Lifecycle.State.RESUMED
            ) == true
        ) {
            editor.editorPlayer.play()
        }
    }
}
