/*
 * Draws a horizontally scrollable audio waveform for trimming music and turns the point where a
 * drag stops into a trim start time. rememberMusicWaveformState collects the trim manager's start
 * state and the player's progress. From them it derives the initial scroll pixel, the playback
 * fraction and the X position that separates played from unplayed bars. MusicWaveform waits until
 * the start pixel is known, then stacks three layers: the scrolling bars, a fixed outlined segment
 * and a moving scrubber cursor. Waveform keeps its scroll position in step with the start pixel,
 * reports every scroll offset through setSelectedIndex, and after a drag dispatches a Trim action
 * with the offset converted to a Duration.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.music.trim.MusicTrimUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.progress.ProgressUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.ScrubberCursor
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.editor.domainEditor.music.trim.TrimAction
import com.ixdenex.android.editor.ve.editor.player.PlayerState
import java.time.Duration
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bundles the trim start state and the playback progress into one WaveformState that MusicWaveform
 * destructures into props, start pixel, progress fraction and cursor X.
 */
@Composable
private fun rememberMusicWaveformState(
    progressManager: ProgressUiStateManager,
    manager: MusicTrimUiStateManager,
    waveform: () -> FloatArray,
    actualDurationMs: () -> Long,
    durationMs: () -> Long
): WaveformState {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current

    // Always read the latest duration providers
    val currentDurationMs by rememberUpdatedState(durationMs)
    val currentActualDurationMs by rememberUpdatedState(actualDurationMs)
    // Keyed on the waveform array and the current duration, so a new waveform or duration rebuilds
    // the props, and every value remembered on props below is rebuilt with them. A change in the
    // actual duration alone does not rebuild them.
    val props = remember(waveform(), currentDurationMs()) {
        WaveformProps(density, configuration, currentDurationMs(), currentActualDurationMs())
    }

    // NoClip is the value until the manager emits, and it maps to a null start pixel, which keeps
    // the waveform hidden.
    val startPointState by manager.uiState.collectAsState(MusicTrimUiStateManager.UiState.NoClip)

    val contentStartPx = remember(props) {
        derivedStateOf {
            // Converts the trim start time into a scroll pixel: 5000 ms into a 20000 ms track on
            // an 800 px waveform gives 0.25 × 800 = 200 px. Any state other than the two start
            // states yields null.
            when (startPointState) {
                is MusicTrimUiStateManager.UiState.StartAtZero -> 0
                is MusicTrimUiStateManager.UiState.StartAsPerTime ->
                    ((startPointState as MusicTrimUiStateManager.UiState.StartAsPerTime).time.toFloat() /
                        durationMs() * props.waveformWidthPx).roundToInt()
                else -> null
            }
        }
    }

    val progressState = progressManager.playerState.collectAsState(PlayerState.Idle)
    val exportableDurationState = progressManager.draftDuration.collectAsState(Duration.ZERO)
    val progress = remember(progressState, exportableDurationState) {
        derivedStateOf {
            // A zero draft duration would divide by zero, so progress is pinned to 0 until the
            // duration is known. Otherwise 3000 ms played of 12000 ms gives 0.25.
            if (exportableDurationState.value.toMillis() == 0L) 0f
            else progressState.value.progress.toMillis() / (exportableDurationState.value.toMillis() * 1.0f)
        }
    }

    // The cursor X adds the playback distance to the value stored through setSelectedIndex, which
    // Waveform calls with every scroll position. It then subtracts 4 dp so the 4 dp cursor is
    // centred. For example, 200 + 0.25 × 800 − 8 (at density 2) = 392 px.
    val cursorOffset = remember(props.selectedIndex, props.selectedIndex.value) {
        derivedStateOf {
            props.selectedIndex.value + progress.value * props.waveformWidthPx.roundToInt() -
                with(density) { 4.dp.toPx() }
        }
    }

    return remember(props) { WaveformState(props, contentStartPx, progress, cursorOffset) }
}

@Composable
fun MusicWaveform(
    modifier: Modifier = Modifier,
    waveform: () -> FloatArray, // normalized [0f, 1f]
    durationMs: () -> Long,
    actualDurationMs: () -> Long,

    manager: MusicTrimUiStateManager,
    progressManager: ProgressUiStateManager,
    onWaveformScrolled: () -> Unit,
    onDragStopped: () -> Unit,
    scope: CoroutineScope,
) {
    // Relies on WaveformState supporting destructuring in exactly this order: props, start pixel,
    // progress, cursor offset.
    val (waveformProps, contentStartPx, progress, cursorOffset) =
        rememberMusicWaveformState(progressManager, manager, waveform, actualDurationMs, durationMs)

    // Runs once per entry into composition and dispatches Apply on the caller's scope, so the
    // dispatch is not tied to this effect's own coroutine.
    LaunchedEffect(Unit) {
        scope.launch {
            manager.dispatch(TrimAction.Apply)
        }
    }

    // Show the waveform once its start position is known
    Crossfade(contentStartPx.value != null) {
        if (it) {
            // The null check is repeated because Crossfade may still compose the outgoing true
            // content after the start pixel has turned null.
            contentStartPx.value?.let { startPx ->
                Box(
                    modifier
                        .height(50.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // == Waveform
                    Waveform(
                        modifier = Modifier
                            .padding(horizontal = waveformProps.trailingOffset)
                            .width(waveformProps.contentWidth)
                            .height(40.dp)
                            .padding(end = waveformProps.waveformWidth),
                        manager = manager,
                        waveformData = waveform,
                        durationMs = durationMs,
                        props = waveformProps,
                        waveformStartPx = startPx,
                        cursorOffsetProvider = { cursorOffset.value },
                        onWaveformScrolled = onWaveformScrolled,
                        onDragStopped = onDragStopped
                    )
                    // == Waveform Segment
                    WaveformSegment(
                        modifier = Modifier
                            .padding(horizontal = waveformProps.centerOffset)
                            .height(42.dp)
                            .width(waveformProps.waveformWidth)
                    )
                    // == Scrollable Scrubber Cursor
                    ScrollableScrubberCursor(
                        waveformSegmentWidth = waveformProps.waveformWidth.value,
                        progressProvider = { progress.value },
                        modifier = Modifier
                            .padding(horizontal = waveformProps.trailingOffset)
                            .width(4.dp)
                            .fillMaxHeight()
                    )
                }
            }
        }
    }
}

@Composable
private fun Waveform(
    modifier: Modifier = Modifier,
    manager: MusicTrimUiStateManager,
    waveformData: () -> FloatArray, // normalized [0f, 1f]
    durationMs: () -> Long,
    props: WaveformProps,
    waveformStartPx: Int,
    cursorOffsetProvider: () -> Float,
    onWaveformScrolled: () -> Unit,
    onDragStopped: () -> Unit,
) {
    // Wrapping setSelectedIndex in rememberUpdatedState keeps the long-running scroll collector
    // below calling the setter of the current props after they are rebuilt.
    val onScrollOffsetChanged by rememberUpdatedState(props::setSelectedIndex)

    val defaultColor = colorResource(R.color.solid_grey)
    val playedColor = colorResource(R.color.music_trimmer_border_color)
    val toBePlayedColor = colorResource(R.color.mint)

    // The initial scroll value is the trim start pixel, so the waveform opens already scrolled to
    // the saved start.
    val scrollState = rememberScrollState(waveformStartPx)
    val waveformWidthPx = props.waveformWidthPx

    var shouldTrimMusic by remember { mutableStateOf(false) }
    val currentOnDragStopped by rememberUpdatedState(onDragStopped)

    // Update scrolled position
    LaunchedEffect(waveformStartPx) {
        // Scrolls only on a real difference, so a start pixel that matches the user's current
        // position causes no extra jump.
        if (scrollState.value != waveformStartPx) {
            scrollState.scrollTo(waveformStartPx)
        }
    }
    LaunchedEffect(scrollState) {
        // Every scroll position, including programmatic ones, is pushed into the props, which in
        // turn moves cursorOffset.
        snapshotFlow { scrollState.value }.collect {
            onScrollOffsetChanged(it)
        }
    }

    // shouldTrimMusic makes a Trim fire only after a scroll that was actually observed in
    // progress, not on the first collected false.
    LaunchedEffect(scrollState, waveformWidthPx) {
        snapshotFlow { scrollState.isScrollInProgress }.collect {
            if (it) { // if drag in progress
                onWaveformScrolled()
                shouldTrimMusic = true
            }

            if (!it && shouldTrimMusic) { // if drag stopped
                // Both terms read the same width, so a scroll value is accepted anywhere from 0 to
                // twice the waveform width in pixels.
                val maxScrollPx = waveformWidthPx.roundToInt() + props.waveformWidthPx.roundToInt()
                if (scrollState.value in 0..maxScrollPx) {
                    // The scroll fraction maps linearly onto the duration: a 200 px scroll on an
                    // 800 px waveform of a 20000 ms track gives 0.25 and a Trim to 5000 ms.
                    val offsetRatio = scrollState.value / waveformWidthPx
                    val offset = Duration.ofMillis((offsetRatio * durationMs()).toLong())
                    manager.dispatch(TrimAction.Trim(offset))
                }
                // The flag is cleared and onDragStopped is called even when the scroll value falls
                // outside the accepted range and no Trim is sent.
                shouldTrimMusic = false
                currentOnDragStopped()
            }
        }
    }

    Box(
        Modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState)
    ){
        Canvas(modifier = modifier){
            val canvasHeight = size.height
            val barWidth = props.barWidthPx
            val barSpacing = props.spacingPx
            val cursorRange = props.cursorRange
            // Each sample becomes one vertical bar centred on the canvas. The bar is capped at 80%
            // of half the height, so a 0.5 sample on an 80 px canvas spans 40 ± 16 px.
            for (index in waveformData().indices) {
                val path = Path()
                val amplitude = waveformData()[index] * 0.8f
                val centerY = canvasHeight / 2
                val amplitudePx = amplitude * centerY
                // Bars advance by barWidth and sit half a spacing in, so with barWidth 6 and
                // spacing 3 the bar at index 10 sits at x = 61.5.
                val waveformX = index * barWidth + barSpacing / 2

                // A bar shorter than one pixel collapses to a zero-length line at the centre
                // instead of a sub-pixel stroke.
                if (amplitudePx.toInt() == 0) {
                    path.moveTo(waveformX, centerY)
                    path.lineTo(waveformX, centerY)
                } else {
                    path.moveTo(waveformX, centerY - amplitudePx)
                    path.lineTo(waveformX, centerY + amplitudePx)
                }

                // The range bounds are strict, so a bar exactly on either edge of cursorRange gets
                // the default colour. Inside the range, bars left of the cursor take the played
                // colour.
                val color =
                    if (cursorRange.start < waveformX && cursorRange.endInclusive > waveformX) {
                        if (waveformX < cursorOffsetProvider()) playedColor else toBePlayedColor
                    } else {
                        defaultColor
                    }

                drawPath(
                    path = path,
                    color = color,
                    style = Stroke(
                        width = barSpacing,
                        cap = StrokeCap.Round,
                        pathEffect = PathEffect.cornerPathEffect(50f)
                    )
                )
            }
        }
    }
}

@Composable
fun WaveformSegment(modifier: Modifier = Modifier) {
    val centerWaveformSegmentColor = SelectMusicColors.white

    Canvas(modifier = modifier){
        // Draws only a hairline outline with 5 dp corners, marking the fixed window that the
        // waveform scrolls beneath.
        drawRoundRect(
            color = centerWaveformSegmentColor,
            cornerRadius = CornerRadius(5.dp.toPx(), 5.dp.toPx()),
            style = Stroke(width = Dp.Hairline.toPx(), cap = StrokeCap.Round)
        )
    }
}

@Composable
private fun ScrollableScrubberCursor(
    waveformSegmentWidth: Float,
    progressProvider: () -> Float,
    modifier: Modifier = Modifier,
) {
    // The derived state reads progressProvider, so the offset follows playback. The segment width
    // is captured when first remembered, because remember has no keys.
    val cursorOffset by remember {
        derivedStateOf {
            (waveformSegmentWidth * progressProvider()).coerceAtMost(waveformSegmentWidth) - 4.dp.value
        }
    }
    ScrubberCursor(modifier = modifier.offset(x = cursorOffset.dp))
}
