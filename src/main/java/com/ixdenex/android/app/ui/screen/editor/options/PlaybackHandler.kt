/*
 * Pauses preview playback while composed and returns a PlaybackDisposable that resumes playback,
 * or runs onDispose, when it leaves composition.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager

@Composable
fun PlaybackHandler(
    enable: Boolean = true,
    previewUiStateManager: PreviewUiStateManager,
    onDispose: (() -> Unit)? = null
) {
    // Keyed on enable: a change disposes the old effect with its old flag before the new one runs,
    // so each pause pairs with one resume.
    DisposableEffect(enable) {
        if (enable) {
            previewUiStateManager.handleAction(
                PreviewAction.Pause(
                    showingDialog = true
                )
            )
        }

        PlaybackDisposable(
            enable = enable,
            previewUiStateManager = previewUiStateManager,
            onDispose = onDispose,
        )
    }
}
