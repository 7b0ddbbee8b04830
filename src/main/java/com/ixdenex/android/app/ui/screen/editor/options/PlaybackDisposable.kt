/*
 * Cleanup object returned from PlaybackHandler's DisposableEffect; on dispose it either runs the
 * caller's callback or sends a Play action marked as dismissing a dialog, and does nothing when
 * enable is false.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import androidx.compose.runtime.DisposableEffectResult
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager

class PlaybackDisposable(
    private val enable: Boolean,
    private val onDispose: (() -> Unit)?,
    private val previewUiStateManager: PreviewUiStateManager
) : DisposableEffectResult {
    override fun dispose() {
        if (enable) {
            // A custom dispose callback replaces the default playback resume
            if (onDispose != null) onDispose.invoke()
            else previewUiStateManager.handleAction(
                PreviewAction.Play(dismissingDialog = true)
            )
        }
    }
}
