/*
 * Builds a crop screen for one template clip, with a black preview area above an options panel
 * that is contentHeight tall. CropClipPreview holds the pending edits (crop props and trim start
 * in ms) in local state, seeded from the selected clip. The preview writes crop changes into that
 * state and the options panel writes start-time changes. On save the edits are copied onto the
 * clip and dispatched as ClipAction.Insert, then the screen navigates up. ClipPreviewComponent
 * fits the preview to its constraints and fades the player in after a short delay.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.geometry.Size
import androidx.navigation.NavController

import com.ixdenex.android.app.ui.screen.editor.manager.ui.ErrorUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.ClipAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.ClipPreviewUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.EditClipUiStateManager
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.template.domain.data.AlignMode
import com.ixdenex.android.template.domain.data.CropProps
import com.ixdenex.android.template.domain.data.TemplateClip
import media.AudioInfoLoader

import java.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

@Composable
fun CropClipPreview(
    modifier: Modifier = Modifier,
    contentHeight: Dp,
    clipPreviewManager: ClipPreviewUiStateManager,
    errorManager: ErrorUiStateManager,
    editClipManager: EditClipUiStateManager,
    navController: NavController,
    scope: CoroutineScope,
) {
    // States
    val density = LocalDensity.current
    // Kept as State and handed down unread, so children always read the latest selected clip.
    val currentClip = editClipManager.selectedClip.collectAsState()

    // Null until the effect below runs or while no clip is selected. While it is null, copies are
    // skipped and onSave returns before dispatching or navigating.
    var editProps by remember { mutableStateOf<CropMask.EditProps?>(null) }
    // Keyed on the fragment id, so switching clips resets the pending edits, while recompositions
    // for the same fragment keep what the user changed.
    LaunchedEffect(currentClip.value?.fragment?.id) {
        val oriClip = currentClip.value ?: return@LaunchedEffect
        // trimStartTime is held as milliseconds here and turned back into a Duration with ofMillis
        // on save.
        editProps = CropMask.EditProps(oriClip.crop, oriClip.trimStartTime.toMillis())
    }

    // Components
    Box(
        modifier
            .fillMaxSize()
            .systemBarsPadding(),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false
    ) {
        ClipPreviewComponent(
            currentClip,
            contentHeight,
            density,
            clipPreviewManager,
            errorManager,
            editClipManager,
            scope
        ) {
            // The safe call drops crop changes that arrive before editProps is seeded.
            editProps = editProps?.copy(cropProps = it)
        }
        CropClipOption(
            contentHeight = contentHeight, editClipManager = editClipManager,
            previewManager = clipPreviewManager, navController = navController,
            onSave = {
                val props = editProps ?: return@CropClipOption
                currentClip.value?.let { clip ->
                    val crop = clip.copy(crop = props.cropProps, trimStartTime = Duration.ofMillis(props.startTimeMs))
                    // The copy keeps every other clip field and replaces only crop and
                    // trimStartTime.
                    editClipManager.dispatchClipAction(ClipAction.Insert(crop))
                }
                navController.navigateUp()
            },
            onChangeStartTime = { startTimeMs ->
                editProps = editProps?.copy(startTimeMs = startTimeMs)
            }, scope = scope
        )
    }
}

/**
 * Draws the fitted video preview and, in AlignVideo mode, the crop mask over it.
 */
@Composable
private fun ClipPreviewComponent(
    currentClip: State<TemplateClip?>,
    contentHeight: Dp,
    density: Density = LocalDensity.current,
    clipPreviewManager: ClipPreviewUiStateManager,
    errorManager: ErrorUiStateManager,
    editClipManager: EditClipUiStateManager,
    scope: CoroutineScope,
    onChangeCropProps: (CropProps) -> Unit
) {
    // Starts false and is only ever set to true here, so the player appears once after the first
    // computed props.
    var visible by remember { mutableStateOf(false) }
    // The bottom padding reserves the options panel's height, because the outer Box stacks both
    // children from the top-start corner.
    BoxWithConstraints(
        Modifier
            .padding(bottom = contentHeight)
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black))
        // Cached until the fragment id or localUrl changes; returns null when there is no clip,
        // which keeps the player hidden.
        val clipProps = remember(currentClip.value?.fragment?.id, currentClip.value?.localUrl) {
            val clip = currentClip.value ?: return@remember null
            // Width over height, e.g. a 1920x1080 fragment gives about 1.78.
            val previewAspectRatio =
                clip.fragment.videoWidth.toFloat() / clip.fragment.videoHeight
            // Space left for the player once the mask inset is taken off both sides
            val availableSize = with(density) {
                // Converted to pixels by toSize.
                DpSize(
                    maxWidth - CropMask.maskInset * 2,
                    maxHeight - CropMask.maskInset * 2
                ).toSize()
            }
            val availablePreviewDimension = with(density) {
                PreviewDimensionProvider.Dimension(
                    availableSize.width,
                    availableSize.height
                )
            }
            // The fitted width and height for the clip's file within the available area,
            // destructured.
            val (clipWidth, clipHeight) = AudioInfoLoader.fitSize(
                clip.localUrl, availablePreviewDimension
            )
            // Scale the source video so that it fits the computed clip size
            val scale = minOf(
                clipWidth / clip.fragment.videoWidth,
                clipHeight / clip.fragment.videoHeight
            )
            // Example: a 1920x1080 fragment fitted to 960x600 gives scale min(0.5, 0.556) = 0.5,
            // so the preview is 960x540. The source aspect ratio is kept, and the preview stays
            // inside the fitted size.
            val previewWidth = clip.fragment.videoWidth * scale
            val previewHeight = clip.fragment.videoHeight * scale
            // videoSize and maskSize hold the same clip size, in pixels and dp respectively; canvasSize
            // is the available area in pixels.
            CropMask.Props(
                videoSize = Size(clipWidth, clipHeight),
                maskSize = DpSize(
                    with(density) { previewWidth.toDp() },
                    with(density) { previewHeight.toDp() }
                ),
                aspectRatio = previewAspectRatio,
                canvasSize = availableSize
            )
        }
        // Restarts when clipProps changes. The 300 ms delay runs before the fade-in, and a null
        // result never shows the player.
        LaunchedEffect(clipProps) {
            clipProps?.let {
                delay(300L)
                visible = true
            }
        }
        AnimatedVisibility(
            visible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            clipProps?.let {
                // The mask size converted back from dp to pixels, for the player's frame size.
                val frameSize = with(density) { it.maskSize.toSize() }
                ClipPlayerPreview(
                    currentClip = currentClip.value!!,
                    previewManager = clipPreviewManager,
                    editClipManager = editClipManager,
                    errorManager = errorManager,
                    props = ClipProps(it.videoSize, frameSize, currentClip.value!!, it.canvasSize),
                    onChangeCropProps = onChangeCropProps,
                    scope = scope
                )
                // The crop mask is placed after the player and only for clips aligned to the
                // video.
                if (currentClip.value!!.alignMode == AlignMode.AlignVideo) {
                    CropMask(maskSize = it.maskSize)
                }
            }
        }
    }
}
