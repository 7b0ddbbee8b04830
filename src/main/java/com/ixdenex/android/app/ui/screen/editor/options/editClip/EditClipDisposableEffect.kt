/*
 * Acts as the result of a Compose DisposableEffect that releases the edit-clip selection when the
 * effect is disposed.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.runtime.DisposableEffectResult
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EditClipDisposableEffect(
    private val scope: CoroutineScope,
    private val editClipManager: EditClipUiStateManager,
) : DisposableEffectResult {
    override fun dispose() {
        // dispose cannot suspend, so the release runs in a launched coroutine and may finish after
        // dispose returns.
        scope.launch {
            releaseEditClipSelection(editClipManager)
        }
    }
}
