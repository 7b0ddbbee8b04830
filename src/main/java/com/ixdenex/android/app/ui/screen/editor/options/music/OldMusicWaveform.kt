/*
 * Draws a clip's waveform as vertical bars and lays a draggable red selector over it. The
 * selector's horizontal position stands for the selected clip's start time. OldMusicWaveForm
 * stacks Waveform and SelectionGesture in one box. Both children use 24dp side padding, so their x
 * coordinates line up. SelectionGesture reads the manager's state to place the selector, and when
 * a drag ends it turns the selector offset back into a start time and dispatches it to the
 * manager. SelectionBar only draws the selector at the offset it is given.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.consumeAllChanges
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicEditorUiState
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiStateManager
import com.ixdenex.android.editor.domainEditor.music.MusicAction

import java.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Horizontal pitch of one sample: bar i starts at i times this width, and clipToBounds cuts off
 * any bars past the canvas width.
 */
private val barSpacing = 3.dp

@Composable
fun OldMusicWaveForm(
    modifier: Modifier = Modifier,
    waveform: FloatArray,
    manager: MusicUiStateManager,
    scope: CoroutineScope
) {
    // SelectionGesture comes after Waveform, so it draws on top and gets pointer events over the
    // waveform area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp)
            .height(28.dp),
        contentAlignment = Alignment.Center
    ) {
        // Music wave form
        Waveform(
            modifier = Modifier
                .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 0.dp),
            waveformData = waveform
        )

        // Selection overlay
        SelectionGesture(
            manager = manager,
            scope = scope
        )
    }
}

@Composable
private fun Waveform(modifier: Modifier = Modifier, waveformData: FloatArray) {
    val density = LocalDensity.current
    val color = colorResource(id = R.color.music_trimmer_border_color)
    // Each bar is 2dp wide on a 3dp pitch, which leaves a 1dp gap between bars.
    val waveTotalWidth = remember { with(density) { barSpacing.toPx() } }
    val waveWidth = remember { with(density) { 2.dp.toPx() } }

    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clipToBounds()
    ) {
        val height = size.height
        val aboveLineWave = Path()
        val belowLineWave = Path()

        // Loop waveform data to construct the wave UI
        for (index in waveformData.indices) {
            val point = waveformData[index]
            val centerY = height / 2
            // Scales a sample by half the height, so a value of 1 reaches the edges; with height
            // 48px, a point of 0.5 gives magnitude 12 and a stroke from y=12 to y=36.
            val magnitude = point * centerY

            // toInt truncates, so samples under one pixel of magnitude become a short horizontal
            // dash at the centre line rather than vanishing.
            if (magnitude.toInt() == 0) {
                belowLineWave.moveTo(waveTotalWidth * index, centerY)
                belowLineWave.lineTo(index * waveTotalWidth + waveWidth, centerY)
            } else {
                // The vertical stroke sits at the centre of its bar slot (start plus half the bar
                // width) and is symmetric about centerY.
                aboveLineWave.moveTo(waveTotalWidth * index + waveWidth / 2, centerY - magnitude)
                aboveLineWave.lineTo(index * waveTotalWidth + waveWidth / 2, centerY + magnitude)
            }
        }

        // Both paths use the same stroke, so quiet dashes and loud bars look alike apart from
        // their shape.
        drawPath(
            path = aboveLineWave,
            color = color,
            style = Stroke(width = waveWidth, pathEffect = PathEffect.cornerPathEffect(6f))
        )
        drawPath(
            path = belowLineWave,
            color = color,
            style = Stroke(width = waveWidth, pathEffect = PathEffect.cornerPathEffect(6f))
        )
    }
}

@Composable
private fun SelectionGesture(modifier: Modifier = Modifier, manager: MusicUiStateManager, scope: CoroutineScope) {
    val state = manager.data.collectAsState(initial = MusicEditorUiState())
    // With no selected music, nothing is composed, and the drag overlay is absent.
    val selectedMusic = state.value.selectedMusic ?: return
    val density = LocalDensity.current

    // Keep the max width for grid constraint space boundaries
    var maxWidthPx by remember { mutableStateOf(0f) }

    // Selector width and drag tolerance
    val selectorWidthPx = remember { with(density) { 2.dp.toPx() } }
    // A drag only moves the selector when the pointer is within this distance on either side of
    // the current offset.
    val tolerancePx = remember { with(density) { 48.dp.toPx() } }

    // Calculate drag offset
    var offsetX by remember { mutableStateOf(0f) }

    // Move the selector to the clip's start time
    LaunchedEffect(selectedMusic.localDataUrl.localPreviewUrl, maxWidthPx, selectedMusic.startTime) {
        // maxWidthPx stays 0 until BoxWithConstraints has measured, so the offset is not computed
        // against an unknown width.
        if (maxWidthPx > 0f) {
            // startTime and duration only need the same units here; for example 30000 / 120000 =
            // 0.25, and on a 300px track with a 2px selector the offset is 0.25 × 298 = 74.5.
            val startRatio = selectedMusic.startTime.toFloat() / selectedMusic.duration
            offsetX = startRatio * (maxWidthPx - selectorWidthPx)
        }
    }

    // Handle selector dragging
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 0.dp)
            .pointerInput(selectedMusic) {
                // Keying pointerInput on selectedMusic restarts the detector when the selection
                // changes, so the callbacks use the current clip.
                coroutineScope {
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            scope.launch(Dispatchers.Default) {
                                // The inverse of the mapping above: the offset ratio times
                                // duration is treated as milliseconds for the dispatched start
                                // time.
                                val offsetRatio = offsetX / (maxWidthPx - selectorWidthPx)
                                val selectionStartInLocalTime =
                                    Duration.ofMillis((offsetRatio * selectedMusic.duration).toLong())
                                val payload = MusicAction.SetStartTime(selectionStartInLocalTime)
                                manager.dispatch(payload)
                            }
                        },
                        onHorizontalDrag = { change, dragAmount ->
                            if (offsetX - tolerancePx <= change.position.x
                                && change.position.x <= offsetX + tolerancePx
                            ) {
                                // Consuming the change keeps other pointer handlers from reacting
                                // to this drag.
                                change.consumeAllChanges()
                                // Clamped so the selector stays within [0, width − selector
                                // width], the same range used to turn the offset into a ratio.
                                offsetX = (offsetX + dragAmount).coerceIn(0f, maxWidthPx - selectorWidthPx)
                            }
                        }
                    )
                }
            }
    ) {
        // Handle selection bar
        maxWidthPx = with(density) { maxWidth.toPx() }
        // Passing a lambda lets the offset be read inside the offset block during layout, not
        // during composition.
        SelectionBar {
            offsetX.toInt()
        }
    }
}

@Composable
private fun SelectionBar(modifier: Modifier = Modifier, offsetProvider: () -> Int) {
    val density = LocalDensity.current
    // The box is 48dp wide, but this 2dp width goes to SelectionBarShape, which shapes the red
    // background.
    val draggableWidthPx = remember { with(density) { 2.dp.toPx() } }
    Box(
        modifier = modifier
            .offset {
                // Only the x position moves; the bar keeps its vertical position.
                IntOffset(offsetProvider(), 0)
            }
            .width(48.dp)
            .fillMaxHeight()
            .background(
                color = colorResource(id = R.color.ixdenex_action_red),
                shape = SelectionBarShape(draggableWidthPx)
            )
    )
}
