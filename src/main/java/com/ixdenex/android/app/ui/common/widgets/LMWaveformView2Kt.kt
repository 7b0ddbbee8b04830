/*
 * Draws a music clip's waveform with a draggable red selector over it, and turns the selector's
 * position into the clip's start time. MusicWave observes the view model's selected clip, hands
 * its waveform samples to Waveform, and stacks SelectionGesture on top in the same Box.
 * SelectionGesture keeps the selector's left edge in pixels as state, places it from
 * startTime/duration once the width is known, and on drag end maps it back to a start time, asks
 * copyWithStartTime for an updated clip and triggers MusicAction.Revert with it. Both children use
 * the same 24dp horizontal padding so the selector lines up with the waveform.
 */
package com.ixdenex.android.app.ui.common.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.consumeAllChanges
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.map
import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.EditorMusicViewModel
import com.ixdenex.android.app.ui.screen.classicEditor.options.music.MusicOptions
import com.ixdenex.android.app.ui.screen.classicEditor.options.music.MusicAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Each sample's bar starts this far from the previous one; with 2dp-wide bars that leaves a 1dp
 * gap.
 */
private val defaultWaveSpacing = 3.dp

@Composable
fun MusicWave(
    modifier: Modifier = Modifier,
    viewModel: EditorMusicViewModel,
    musicEditor: MusicOptions
) {
    // A clip without a waveform maps to an empty array; observeAsState starts as null before the
    // first emission, which is why null is handled again below.
    val waveformData by viewModel.selectedClipLiveData.map { it?.waveform ?: FloatArray(0) }.observeAsState()
    val data = remember(waveformData) { waveformData }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .height(52.dp), contentAlignment = Alignment.Center) {
        Waveform(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 0.dp),
            waveformData = data ?: FloatArray(0)
        )
        SelectionGesture(musicEditor = musicEditor, viewModel = viewModel)
    }
}

@Composable
private fun SelectionBar(
    modifier: Modifier = Modifier,
    offsetProvider: () -> Int
) {
    val density = LocalDensity.current
    val radius = remember { with(density) { 2.dp.toPx() } }
    Box(modifier = modifier
        .offset { IntOffset(offsetProvider(), 0) }
        .width(48.dp)
        .fillMaxHeight()
        .background(
            colorResource(id = R.color.ixdenex_action_red),
            shape = RoundedCornerShape(radius)
        )
    )
}

@Composable
private fun SelectionGesture(
    modifier: Modifier = Modifier,
    viewModel: EditorMusicViewModel,
    musicEditor: MusicOptions
) {
    // With no selected clip nothing is composed, so no selector or gesture is shown.
    val selectedMusic = viewModel.selectedClipLiveData.observeAsState().value ?: return
    val density = LocalDensity.current
    // offsetX is the selector's left edge in pixels, measured from the start of the padded area.
    var offsetX by remember { mutableStateOf(0F) }
    var maxWidthPx by remember { mutableStateOf(0F) }
    val selectorWidthPx = remember { with(density) { 48.dp.toPx() } }
    val tolerancePx = remember { with(density) { 48.dp.toPx() } }
    // Reruns when the clip's preview, the measured width or the start time changes. Example:
    // startTime 15000, duration 60000, maxWidthPx 300 and selector 96px give a maximum of 204 and
    // an offset of 0.25 × 204 = 51.
    LaunchedEffect(selectedMusic.localDataUrl.localPreviewUrl, maxWidthPx, selectedMusic.startTime) {
        // Before the first layout the width is still 0, so the selector stays where it is.
        if (maxWidthPx > 0) {
            val selectionPercent = selectedMusic.startTime.toFloat() / selectedMusic.duration.toFloat()
            val maximumOffset = maxWidthPx - (selectorWidthPx)
            offsetX = selectionPercent * maximumOffset
        }
    }
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp, vertical = 0.dp)
            .pointerInput(selectedMusic) {
                coroutineScope {
                    detectHorizontalDragGestures(onDragEnd = {
                        launch(Dispatchers.Default) {
                            // Convert the selector position into a start time within the clip
                            val selectionPercent = offsetX / (maxWidthPx - (selectorWidthPx))
                            val startTime = selectedMusic.duration.let { selectionPercent * it }.toLong()
                            // A null result triggers no action.
                            viewModel.copyWithStartTime(startTime)?.let {
                                musicEditor.trigger(MusicAction.Revert(it))
                            }
                        }
                    }) { change, dragAmount ->
                        // Only drag when the touch is close enough to the selector
                        if (change.position.x in (offsetX - tolerancePx)..(offsetX + tolerancePx)) {
                            change.consumeAllChanges()
                            // Clamping keeps the whole 48dp selector inside the padded width.
                            offsetX =
                                (offsetX + dragAmount).coerceIn(0f, maxWidthPx - (selectorWidthPx))
                        }
                    }
                }
            }
    ) {
        // Set during composition from the constraints left after the padding, so it is the same
        // span the drag is clamped to.
        maxWidthPx = with(density) { maxWidth.toPx() }
        // The offset is read inside the offset lambda, so a drag moves the bar at placement time.
        SelectionBar { offsetX.toInt() }
    }
}

@Composable
private fun Waveform(
    modifier: Modifier = Modifier,
    waveformData: FloatArray
) {
    val density = LocalDensity.current
    val color = colorResource(R.color.music_trimmer_border_color)
    val waveTotalWidth =
        remember { with(density) { defaultWaveSpacing.toPx() } }
    val waveWidth =
        remember { with(density) { 2.dp.toPx() } }
    Canvas(modifier = modifier
        .fillMaxWidth()
        .height(48.dp)
        .clipToBounds()) {
        val canvasHeight = size.height
        val path = Path()
        val emptyPath = Path()
        waveformData.forEachIndexed { index, floatData ->
            val drawWave = (floatData * (canvasHeight / 2f))
            // Magnitudes under one pixel truncate to 0 and get a short horizontal stub so silence
            // stays visible.
            if (drawWave.toInt() == 0) {
                // Silent samples are drawn as a flat line in the middle
                emptyPath.moveTo(index * waveTotalWidth, canvasHeight / 2)
                emptyPath.lineTo((index * waveTotalWidth) + waveWidth, canvasHeight / 2)
            } else {
                // A vertical segment through the middle of the bar's slot; a negative sample only
                // swaps its two ends.
                path.moveTo(
                    (index * waveTotalWidth) + (waveWidth / 2f),
                    (canvasHeight / 2f) - (drawWave)
                )
                path.lineTo(
                    (index * waveTotalWidth) + (waveWidth / 2f),
                    (canvasHeight / 2f) + (drawWave)
                )
            }
        }
        // Samples that fall past the canvas width are cut off by clipToBounds.
        drawPath(
            path = path,
            color = color,
            style = Stroke(
                width = waveWidth,
                pathEffect = PathEffect.cornerPathEffect(6f)
            )
        )
        drawPath(
            path = emptyPath,
            color = color,
            style = Stroke(
                width = waveWidth,
                pathEffect = PathEffect.cornerPathEffect(6f)
            )
        )
    }
}
