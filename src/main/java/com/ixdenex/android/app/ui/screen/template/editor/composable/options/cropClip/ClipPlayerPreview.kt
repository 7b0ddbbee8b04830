/*
 * Shows a template clip's video on a native surface inside a crop frame and lets the user zoom and
 * drag it to choose a crop. ClipPlayerPreview ties playback to the host lifecycle and stacks
 * MainPreview under a loading indicator and an error message. MainPreview turns the clip's stored
 * crop corners into a zoom factor and a pixel offset once, sends them with the surface to the
 * preview manager, updates them on each gesture, and turns them back into crop corners when a
 * gesture ends. Offsets are sent to the managers as fractions of the canvas size.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixdenex.android.app.ui.screen.editor.manager.ui.ErrorUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.text.detectTransformGestureWithCondition
import com.ixdenex.android.app.ui.screen.editor.ui.ErrorMessage
import com.ixdenex.android.app.ui.screen.template.editor.composable.CenterProgressLoading
import com.ixdenex.android.app.ui.screen.template.editor.managers.ClipPreviewUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.CropAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.PlayerAction2
import com.ixdenex.android.app.ui.screen.template.editor.managers.SurfaceAction
import com.ixdenex.android.domain.entity.editor.Point
import com.ixdenex.android.template.domain.data.AlignMode
import com.ixdenex.android.template.domain.data.CropProps
import com.ixdenex.android.template.domain.data.TemplateClip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Plays the preview on resume and pauses it on pause. Sends Destroy to the preview manager when
 * this composable leaves composition or the lifecycle owner changes. Surface setup goes through
 * scope on the main dispatcher, and the clip, props and onChangeCropProps are passed through
 * unchanged.
 */
@Composable
fun ClipPlayerPreview(
    modifier: Modifier = Modifier,
    currentClip: TemplateClip,
    previewManager: ClipPreviewUiStateManager,
    editClipManager: EditClipUiStateManager,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    errorManager: ErrorUiStateManager,
    props: ClipProps,
    onChangeCropProps: (CropProps) -> Unit,
    scope: CoroutineScope,
) {
    // playingState is used directly as the loading flag for the centred progress indicator.
    val showLoading by previewManager.playingState.collectAsState()

    // Keyed on lifecycleOwner, so a new owner first disposes the old observer, which also sends
    // Destroy, and then a new observer is registered. Events other than resume and pause are
    // ignored.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    previewManager.onAction(PlayerAction2.Play(false))
                }
                Lifecycle.Event.ON_PAUSE -> {
                    previewManager.onAction(PlayerAction2.Pause(false))
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleDisposable(
            scope = scope,
            lifecycleOwner = lifecycleOwner,
            observer = observer,
            previewManager = previewManager,
        )
    }
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        MainPreview(
            previewManager = previewManager,
            editClipManager = editClipManager,
            onInit = { surfaceView, action ->
                scope.launch(Dispatchers.Main) {
                    // Runs on the main dispatcher once the surface view exists. The canvas size is
                    // truncated to whole pixels, and the trailing lambda given to Init dispatches
                    // MainPreview's first crop action to the edit manager.
                    previewManager.dispatch(
                        SurfaceAction.Init(
                            surfaceView = surfaceView,
                            templateClip = currentClip,
                            canvasSize = android.graphics.Point(props.canvasSize.width.toInt(), props.canvasSize.height.toInt()),
                        ) {
                            editClipManager.dispatchEditAction(
                                action,
                            )
                        },
                    )
                }
            },
            propsProvider = { props },
            onChangeCropProps = onChangeCropProps,
            scope = scope,
        )

        CenterProgressLoading(showLoading = showLoading)
        ErrorMessage(manager = errorManager)
    }
}

/**
 * Keeps zoom in scale and pan in offset, both in the units of videoSize and frameSize. A gesture
 * keeps scale at 1 or above. Gestures can move the video only while the clip's align mode is
 * AlignVideo, and a tap toggles playback.
 */
@Composable
private fun MainPreview(
    modifier: Modifier = Modifier,
    previewManager: ClipPreviewUiStateManager,
    editClipManager: EditClipUiStateManager,
    onInit: (SurfaceView, action: CropAction.Crop) -> Unit,
    propsProvider: () -> ClipProps,
    onChangeCropProps: (CropProps) -> Unit,
    scope: CoroutineScope,
) {
    var scale by remember { mutableStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // The factory and the pointerInput(Unit) block capture their lambdas only once. They read
    // callbacks and props through these holders so they see the latest values after recomposition.
    val currentOnInit by rememberUpdatedState(newValue = onInit)
    val currentPropsProvider by rememberUpdatedState(newValue = propsProvider)
    val currentOnChangeCropProps by rememberUpdatedState(newValue = onChangeCropProps)

    // Compute scale and offset based on crop settings
    val transform = remember {
        // remember has no keys, so this runs once per MainPreview in composition. Later changes to
        // the props do not recompute the bounds or reset scale and offset.
        val canvasSize = currentPropsProvider().canvasSize
        val videoSize = currentPropsProvider().videoSize
        val frameSize = currentPropsProvider().frameSize
        val clip = currentPropsProvider().currentClip
        // getVideoBounds is called on frameSize with videoSize as the container. The result is a
        // frame-sized rectangle, one unit smaller on each axis, centred in video coordinates.
        val clipTransform = ClipTransform(
            scaleX = frameSize.width / videoSize.width,
            scaleY = frameSize.height / videoSize.height,
            bounds = frameSize.getVideoBounds(videoSize),
        )
        val crop = clip.crop
        val videoRatio = videoSize.width / videoSize.height
        // Zoom that makes the crop fill the bounds along the limiting axis. For example, bounds at
        // least as wide as the video ratio with crop x from 0.25 to 0.75 give 1 / 0.5 = 2. A
        // zero-width or non-finite result falls back to 1.
        val cropScale = (
            if (clipTransform.bounds.width / clipTransform.bounds.height >= videoRatio) {
                1f / (crop.bottom.x - crop.top.x)
            } else {
                1f / (crop.bottom.y - crop.top.y)
            }
            ).takeIf { it != 0f && it.isFinite() } ?: 1f
        // Pixel shift that puts the crop centre at the bounds centre. With bounds width 1000 at
        // left 0, video width 1000 and crop x from 0 to 0.5, the result is 2000 * 0.5 + 0 - 500 =
        // 500. A centred crop from 0.25 to 0.75 gives 0.
        val cropOffsetX = (
            (clipTransform.bounds.width / (crop.bottom.x - crop.top.x)) * (0.5f - crop.top.x) +
                clipTransform.bounds.left -
                videoSize.width / 2f
            )
        val cropOffsetY = (
            (clipTransform.bounds.height / (crop.bottom.y - crop.top.y)) * (0.5f - crop.top.y) +
                clipTransform.bounds.top - videoSize.height / 2f
            )

        // Writes the starting state from inside remember, so this happens only on the first
        // composition. Non-finite offsets, such as those from a zero-size crop, become 0.
        scale = cropScale
        offset = Offset(
            if (cropOffsetX.isFinite()) cropOffsetX else 0f,
            if (cropOffsetY.isFinite()) cropOffsetY else 0f,
        )
        clipTransform
    }
    // The factory runs once, when the view is created. It sends the surface together with the
    // starting crop, whose offsets are divided by the canvas size.
    AndroidView(
        factory = { context ->
            ClipSurfaceView(context).also { clipSurfaceView ->
                currentOnInit.invoke(
                    clipSurfaceView.getSurfaceView(),
                    CropAction.Crop(
                        templateClip = currentPropsProvider().currentClip,
                        scale = scale,
                        translateX = offset.x / currentPropsProvider().canvasSize.width,
                        translateY = offset.y / currentPropsProvider().canvasSize.height,
                    ),
                )
            }
        },
        modifier = modifier
            .padding(CropMask.maskInset)
            .fillMaxWidth()
            .systemGestureExclusion()
            .background(Color.Transparent)
            .pointerInput(Unit) {
                // onGestureStart returns a flag that is passed to the detector. Each gesture step
                // checks pannedX and pannedY against the scale from before that step's zoom. An
                // axis whose scaled video does not exceed the frame has its offset reset to 0. The
                // new offset is clamped by calculateOffset, and a Crop action is dispatched for
                // every step.
                detectTransformGestureWithCondition(
                    onGestureStart = {
                        val pan = currentPropsProvider().currentClip.alignMode == AlignMode.AlignVideo
                        if (pan) {
                            scope.launch(Dispatchers.Main) {
                                previewManager.onAction(PlayerAction2.Pause())
                            }
                        }
                        pan
                    },
                    onGesture = { _, pan, zoom, _ ->
                        val canvasSize = currentPropsProvider().canvasSize
                        val videoSize = currentPropsProvider().videoSize
                        val frameSize = currentPropsProvider().frameSize
                        val pannedX = (videoSize.width * scale > frameSize.width)
                        val pannedY = (videoSize.height * scale > frameSize.height)
                        scale = (scale * zoom).coerceAtLeast(1f)
                        val offsetX = if (pannedX) offset.x + pan.x else 0f
                        val offsetY = if (pannedY) offset.y + pan.y else 0f
                        offset = calculateOffset(
                            frameSize = frameSize,
                            videoSize = videoSize,
                            offset = Offset(
                                x = offsetX,
                                y = offsetY,
                            ),
                            scale = scale,
                        )
                        scope.launch(Dispatchers.Main) {
                            // Offsets are sent as fractions of the canvas size, matching
                            // the initial Crop action above.
                            editClipManager.dispatchEditAction(
                                CropAction.Crop(
                                    templateClip = currentPropsProvider().currentClip,
                                    translateX = offset.x / canvasSize.width,
                                    translateY = offset.y / canvasSize.height,
                                    scale = scale,
                                ),
                            )
                        }
                    },
                    onTap = {
                        previewManager.onAction(PlayerAction2.Toggle())
                    },
                    onGestureEnd = {
                        scope.launch(Dispatchers.Main) {
                            // Converts the final scale and offset back into crop corners, as
                            // fractions of the scaled video, whose rectangle is centred at the
                            // video centre plus offset. For example, video width 1000, scale 2,
                            // offset 0 and bounds from 0 to 1000 give a rectangle from -500 to
                            // 1500, so top.x is 500 / 2000 = 0.25 and bottom.x is (1000 - 1500) /
                            // 2000 + 1 = 0.75.
                            val videoSize = currentPropsProvider().videoSize
                            val videoX =
                                (videoSize.center.x + offset.x)
                            val videoY =
                                (videoSize.center.y + offset.y)
                            val videoSizeW = (videoSize.width * scale)
                            val videoSizeH = (videoSize.height * scale)
                            val videoX1 = videoX - videoSizeW / 2f
                            val videoY1 = videoY - videoSizeH / 2f
                            val videoX2 = videoX + videoSizeW / 2f
                            val videoY2 = videoY + videoSizeH / 2f
                            val cropTop = Point(
                                x = ((transform.bounds.left - videoX1) / videoSizeW).sanitise(),
                                y = ((transform.bounds.top - videoY1) / videoSizeH).sanitise(),
                            )
                            // Adding 1 makes this equal to (bounds edge - near video edge) /
                            // scaled size, the same measure as cropTop taken from the opposite
                            // corner. sanitise turns a division by zero size into 0.
                            val cropBottom = Point(
                                x = (((transform.bounds.right - videoX2) / videoSizeW) + 1f).sanitise(),
                                y = (1f + ((transform.bounds.bottom - videoY2) / videoSizeH)).sanitise(),
                            )
                            currentOnChangeCropProps.invoke(
                                CropProps(
                                    top = cropTop,
                                    bottom = cropBottom,
                                ),
                            )
                            previewManager.onAction(PlayerAction2.Play())
                        }
                    },
                )
            },
    )
}

/**
 * The frame's scale against the video on each axis and the video's bounds centred in the frame.
 */
private data class ClipTransform(
    val scaleX: Float,
    val scaleY: Float,
    val bounds: Rect,
)

/**
 * Maps NaN and both infinities to 0, so a zero-sized video cannot produce invalid crop
 * coordinates.
 */
private fun Float.sanitise(): Float {
    return if (this.isNaN() || this.isInfinite()) 0f else this
}

/**
 * Returns a rectangle one unit smaller than the receiver on each axis, centred in containerSize.
 * For example, a 101 x 101 receiver in a 200 x 200 container spans 50 to 150 on both axes.
 */
private fun Size.getVideoBounds(containerSize: Size): Rect {
    val xScale = (this.width - 1)
    val yScale = (this.height - 1)
    val videoX1 = (containerSize.width - xScale) / 2f
    val videoY1 = (containerSize.height - yScale) / 2f
    val videoX2 = videoX1 + xScale
    val videoY2 = videoY1 + yScale
    return Rect(
        topLeft = Offset(videoX1, videoY1),
        bottomRight = Offset(videoX2, videoY2),
    )
}

/**
 * Clamps the offset so the scaled video still covers the frame, allowing plus or minus half the
 * overflow on each axis. For example, video width 1000 at scale 1.5 in a frame of width 1000
 * overflows by 500, so x is limited to -250..250. At scale 1 there is no overflow and the offset
 * is forced to 0.
 */
private fun calculateOffset(
    frameSize: Size,
    videoSize: Size,
    offset: Offset,
    scale: Float,
): Offset {
    val width = (videoSize.width * scale - frameSize.width).takeIf { it > 0f } ?: 0f
    val height = (videoSize.height * scale - frameSize.height).takeIf { it > 0f } ?: 0f
    return Offset(
        x = offset.x.coerceIn(-width / 2f, width / 2f),
        y = offset.y.coerceIn(-height / 2f, height / 2f),
    )
}
