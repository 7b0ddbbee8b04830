/*
 * Shows the editor preview: a native preview surface, a bounding box for the selected text or
 * sticker, and clip gestures, stacked in one full-size box under a pointer-input layer. That layer
 * turns drag, pinch and rotate into transform updates through the gesture manager. The bounding
 * box comes from the gesture manager's flow, is mapped into TextTransformProps, and is read by
 * both the corner hit test and StickerBoundingBox. State from rememberMainPreviewState carries
 * position, rotation and scale between gesture steps, and two of its flags open the text and
 * sticker removal dialogs, which remove the item and pop back to the Editor route.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import android.os.Build
import android.view.SurfaceView
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.gesture.PreviewGestureUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewSurfaceEvent
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerAction
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineStateManager
import com.ixdenex.android.app.ui.screen.editor.options.shared.RemoveConfirmationDialog
import com.ixdenex.android.app.ui.screen.editor.options.text.StickerBoundingBox
import com.ixdenex.android.app.ui.screen.editor.options.text.TextDefaults
import com.ixdenex.android.app.ui.screen.editor.options.text.TextDefaults.TextTransformProps
import com.ixdenex.android.app.ui.screen.editor.options.text.detectStickerTransformGestures
import com.ixdenex.android.app.util.collectAsState
import com.ixdenex.android.domain.entity.editor.Coordinate
import com.ixdenex.android.editor.domainEditor.text.TextEditAction
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.editor.ve.preview.EditorPreviewView
import editor.toolbar.EditorTool
import editor.toolbar.ToolbarUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * toolbarState and navController are lambdas, so each call reads the current toolbar and
 * controller when the callback runs. scope defaults to a composition scope and is shared by the
 * gesture callbacks, StickerBoundingBox, ClipGesture and the dialogs.
 */
@Composable
fun MainPreview(
    modifier: Modifier = Modifier,
    previewManager: PreviewUiStateManager,
    gestureUiStateManager: PreviewGestureUiStateManager,
    clipUiStateManager: EditClipUiStateManager,
    timelineStateManager: TimelineStateManager,
    previewDimensionProvider: PreviewDimensionProvider,
    textManager: TextUiStateManager,
    stickerManager: StickerUiStateManager,
    toolbarState: () -> ToolbarUiState,
    navController: () -> NavController,
    scope: CoroutineScope = rememberCoroutineScope(),
) {
    // The pointer callbacks and both dialogs read and write this one holder. backgroundColor holds
    // the selection position, offset its rotation, scale its scale, isBuffering opens the text
    // dialog and isPlaying opens the sticker dialog.
    val state = rememberMainPreviewState()

    // Read here, outside the flow mapping, so the mapping lambda below can convert dp to px.
    val density = LocalDensity.current

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // text preview state
        val boundingBox by gestureUiStateManager.boundingBox.collectAsState(initial = TextTransformProps()) {
            // Ratio of largePadding to the box's max width, both in px; for example, 32 px over
            // 1080 px gives about 0.0296, which scaleWith applies to the box along with its
            // rotation, width and height.
            val scaleRate = with(density) { TextDefaults.largePadding.toPx() / maxWidth.toPx() }

            // A null selection maps to an empty Coordinate with rotation 0, scale 1 and a zero
            // offset, so readers never see null.
            TextTransformProps(
                box = it?.coordinate?.scaleWith(it.rotation, scaleRate, it.coordinate.width(), it.coordinate.height())
                    ?: Coordinate(),
                rotation = it?.rotation ?: 0f,
                scale = it?.scale ?: 1f,
                offset = Offset(it?.posX ?: 0f, it?.posY ?: 0f)
            )
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // onGestureStart returns whether this layer takes the gesture. Each corner
                    // control is a square reaching iconOffset px from its corner; with a corner at
                    // (100, 200) and 24 px, the square spans x 76 to 124 and y 176 to 224.
                    detectStickerTransformGestures(
                        onGestureStart = { pointer ->
                            val info = gestureUiStateManager.findPositionAt(pointer.position.x, pointer.position.y)
                            val controlPadding = TextDefaults.iconOffset.toPx()
                            // touch areas of the bounding box corner controls
                            val controls = listOf(
                                Coordinate.initWith(
                                    boundingBox.box.topLeft.x - controlPadding,
                                    boundingBox.box.topLeft.y - controlPadding,
                                    boundingBox.box.topLeft.x + controlPadding,
                                    boundingBox.box.topLeft.y + controlPadding,
                                    0f
                                ),
                                Coordinate.initWith(
                                    boundingBox.box.bottomLeft.x - controlPadding,
                                    boundingBox.box.bottomLeft.y - controlPadding,
                                    boundingBox.box.bottomLeft.x + controlPadding,
                                    boundingBox.box.bottomLeft.y + controlPadding,
                                    0f
                                ),
                                Coordinate.initWith(
                                    boundingBox.box.bottomRight.x - controlPadding,
                                    boundingBox.box.bottomRight.y - controlPadding,
                                    boundingBox.box.bottomRight.x + controlPadding,
                                    boundingBox.box.bottomRight.y + controlPadding,
                                    0f
                                )
                            )
                            var handled = false
                            if (info != null) {
                                // The gesture is taken only when something is found under the
                                // pointer and the pointer is outside all three corner squares.
                                // Touches on a corner control return false.
                                if (controls.none { it.contains(pointer.position.x, pointer.position.y) }) {
                                    // Seeds the state with the item's current center, rotation and
                                    // scale, so later steps apply deltas from the item's real
                                    // transform.
                                    state.backgroundColor = Offset(info.coordinate.centerX(), info.coordinate.centerY())
                                    state.offset = info.rotation
                                    state.scale = info.scale
                                    handled = true
                                }
                            }
                            handled
                        },
                        onGesture = { _, pan, zoom, rotation ->
                            if (gestureUiStateManager.hasActiveSelection()) {
                                // Zoom multiplies and rotation adds: starting at scale 1.0, two
                                // steps with zoom 1.1 give 1.21. The new position comes from
                                // clampOffset, applied to the previous position and this step's
                                // pan.
                                state.scale = state.scale * zoom
                                state.offset = state.offset + rotation
                                state.backgroundColor = gestureUiStateManager.clampOffset(state.backgroundColor, pan)
                                // The transform update runs on the scope's own dispatcher, in
                                // launch order. It uses the values captured when it is launched.
                                val scale = state.scale
                                val rotationValue = state.offset
                                val position = state.backgroundColor
                                scope.launch {
                                    gestureUiStateManager.transformSelection(
                                        scale,
                                        rotationValue,
                                        position.x,
                                        position.y
                                    )
                                }
                            }
                        },
                        onGestureEnd = {
                            scope.launch {
                                // Runs when every gesture ends, launched so onTap can suspend,
                                // with the current NavController.
                                gestureUiStateManager.onTap(navController())
                            }
                        },
                        onGestureCancel = {
                            scope.coroutineContext.cancelChildren()
                        }
                    )
                }
        ) {
            // The factory runs when the view is created. Surface creation hands the view to the
            // preview manager, and surface destruction sends Reset.
            AndroidView(
                factory = { context ->
                    return@AndroidView EditorPreviewView(context).apply {
                        setOnSurfaceAvailable {
                            // The cast works only while EditorPreviewView is a SurfaceView
                            // subclass; otherwise it throws ClassCastException.
                            previewManager.handleSurfaceEvent(PreviewSurfaceEvent.Available(this as SurfaceView))
                        }
                        setOnSurfaceDestroyed {
                            previewManager.handleAction(PreviewAction.Reset)
                        }
                    }
                },
                modifier = modifier
                    .fillMaxSize()
                    .then(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The 100 ms size animation applies only on API 24 and up. Older
                            // devices get a plain Modifier.
                            Modifier.animateContentSize(tween(100))
                        } else Modifier
                    ),
            )

            // Shown only for the Text and Stickers tools. boundingBox is passed as a lambda, so
            // the box reads the latest value where it draws.
            StickerBoundingBox(
                isVisible = toolbarState().editorToolbar is EditorTool.Text || toolbarState().editorToolbar is EditorTool.Stickers,
                boundingBox = { boundingBox },
                onGesture = { scale, rotation, position ->
                    gestureUiStateManager.transformSelection(scale, rotation, position.x, position.y)
                },
                validateOffset = { position, pan ->
                    gestureUiStateManager.clampOffset(position, pan)
                },
                onTapRemove = {
                    // The box shows only in the Text and Stickers tools: the open tool is the target.
                    val target = toolbarState().editorToolbar
                    if (target == EditorTool.Text) {
                        // Opens the text removal dialog below.
                        state.isBuffering = true
                    } else if (target == EditorTool.Stickers) {
                        // Opens the sticker removal dialog below.
                        state.isPlaying = true
                    }
                },
                scope = scope
            )

            // Shares the same scope, so its launched work belongs to the scope that
            // onGestureCancel clears.
            ClipGesture(
                scope = scope,
                manager = clipUiStateManager,
                timelineStateManager = timelineStateManager,
                previewManager = previewManager,
                dimensionProvider = previewDimensionProvider
            )
        }
    }

    // Open while state.isBuffering is true. On confirm, the removal is launched, the flag is
    // cleared and the back stack pops to the Editor route at once, without waiting for the
    // removal. inclusive = false keeps the Editor entry.
    RemoveConfirmationDialog(
        title = stringResource(id = R.string.title_remove_this_text),
        message = stringResource(id = R.string.message_remove_text_from_video),
        previewUiStateManager = previewManager,
        open = state.isBuffering,
        onDismiss = {
            // cancel
            state.isBuffering = false
        },
        onPrimaryClick = {
            scope.launch {
                // delete the text
                textManager.applyAction(TextEditAction.Remove)
            }

            state.isBuffering = false
            navController().popBackStack(route = EditorTool.Editor.route, inclusive = false)
        }
    )
    // Same flow for stickers, keyed on state.isPlaying, with removal through
    // stickerManager.trigger.
    RemoveConfirmationDialog(
        title = stringResource(id = R.string.title_remove_sticker),
        message = stringResource(id = R.string.message_remove_sticker_from_video),
        previewUiStateManager = previewManager,
        open = state.isPlaying,
        onDismiss = {
            // cancel
            state.isPlaying = false
        },
        onPrimaryClick = {
            scope.launch {
                // delete the sticker
                stickerManager.trigger(action = StickerAction.Remove)
            }
            state.isPlaying = false
            navController().popBackStack(route = EditorTool.Editor.route, inclusive = false)
        }
    )
}
