package com.ixdenex.android.app.ui.screen.editor.preview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiState
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.TrimmingUiState
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineStateManager
import com.ixdenex.android.app.ui.screen.editor.options.text.detectStickerTransformGestures
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pan and pinch of the selected clip inside the preview, while a clip is open for editing (the
 * trimming state holds a clip) and the canvas takes gestures (not while scrubbing). Each move is applied through the manager's
 * onGesture; the final scale and position are saved on the clip when the fingers lift.
 * Outside that state nothing is composed, so touches reach the preview's other handlers.
 */
@Composable
internal fun ClipGesture(
    scope: CoroutineScope,
    manager: EditClipUiStateManager,
    timelineStateManager: TimelineStateManager,
    previewManager: PreviewUiStateManager,
    dimensionProvider: PreviewDimensionProvider,
) {
    val uiState by manager.uiState.collectAsState(initial = EditClipUiState())
    val trimming by manager.trimmingUiState.collectAsState(initial = TrimmingUiState())
    if (trimming.clip == null || !uiState.isCanvasGestureEnabled) return

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(manager) {
                var scale = 1f
                var position = Offset.Zero
                detectStickerTransformGestures(
                    onGestureStart = { down ->
                        // The selected clip's current transform seeds the gesture; no clip, no gesture.
                        val info = manager.getPositionInfo(down.position.x, down.position.y)
                        if (info != null) {
                            scale = info.scale
                            position = Offset(info.posX, info.posY)
                        }
                        info != null
                    },
                    onGesture = { _, pan, zoom, _ ->
                        scale *= zoom
                        // The clip's centre stays inside the preview.
                        position = Offset(
                            (position.x + pan.x).coerceIn(0f, dimensionProvider.matchedDimension.width),
                            (position.y + pan.y).coerceIn(0f, dimensionProvider.matchedDimension.height),
                        )
                        val (s, x, y) = Triple(scale, position.x, position.y)
                        scope.launch { manager.onGesture(s, x, y) }
                    },
                    onGestureEnd = {
                        val (s, x, y) = Triple(scale, position.x, position.y)
                        scope.launch { manager.saveGesture(s, x, y) }
                    },
                )
            }
    )
}
