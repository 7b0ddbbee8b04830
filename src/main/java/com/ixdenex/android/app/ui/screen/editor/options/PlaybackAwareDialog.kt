/*
 * Shows a dialog that pauses preview playback while it is open: when open is true it composes
 * PlaybackHandler next to BaseDialog, and when open turns false both leave composition, which
 * disposes the handler's effect.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager

@Composable
fun PlaybackAwareDialog(
    modifier: Modifier = Modifier,
    previewUiStateManager: PreviewUiStateManager,
    enablePlaybackHandler: Boolean = true,
    open: Boolean,
    onDismiss: () -> Unit,
    onDispose: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The handler lives only inside this branch, so closing the dialog is what triggers its
    // dispose step.
    if (open) {
        PlaybackHandler(
            previewUiStateManager = previewUiStateManager,
            enable = enablePlaybackHandler,
            onDispose = onDispose
        )
        BaseDialog(
            modifier = modifier,
            open = open,
            onDismiss = onDismiss,
            content = content
        )
    }
}
