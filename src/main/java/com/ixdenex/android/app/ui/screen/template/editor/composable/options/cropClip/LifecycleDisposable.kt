/*
 * Ends the preview's lifecycle effect: on dispose, it sends Destroy to the preview manager and
 * detaches the lifecycle observer from its owner.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixdenex.android.app.ui.screen.template.editor.managers.ClipPreviewUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.PlayerAction2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Class to properly encapsulate the on dispose lifecycle with lifecycle observers
 */
class LifecycleDisposable(
    private val scope: CoroutineScope,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val previewManager: ClipPreviewUiStateManager,
) : DisposableEffectResult {
    /**
     * The observer is removed directly inside dispose. Destroy is launched on the main dispatcher,
     * so it runs as a separate task rather than inside this call.
     */
    override fun dispose() {
        scope.launch(Dispatchers.Main) {
            previewManager.onAction(PlayerAction2.Destroy)
        }
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
