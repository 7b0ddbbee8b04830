/*
 * Mirrors each trimming state from a flow onto the editor's clip preview container. Every emission
 * launches a coroutine in the given scope and context, which shows the container only when a clip
 * is set and tells the hosted preview fragment about the change.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.core.view.isVisible
import app.ui.binding.ActivityEditorBinding
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.TrimmingUiState
import com.ixdenex.android.app.ui.screen.editor.preview.EditClipPreviewFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class EditorActivityBindingFlowCollector(
    private val scope: CoroutineScope,
    private val context: CoroutineContext,
    private val binding: ActivityEditorBinding
) : FlowCollector<Any?> {

    /**
     * emit returns as soon as the coroutine is launched, without waiting for the view update. Any
     * value that is not a TrimmingUiState fails the cast inside that coroutine.
     */
    override suspend fun emit(value: Any?) {
        scope.launch(context) {
            val clipState = value as TrimmingUiState
            // The clip preview is only shown while a clip is being edited
            binding.editClipPreview.isVisible = clipState.clip != null
            // The fragment receives true when the clip is null, which is when the container has
            // just been hidden.
            binding.editClipPreview
                .getFragment<EditClipPreviewFragment>()
                .onVisibilityChanged(clipState.clip == null)
        }
    }
}
