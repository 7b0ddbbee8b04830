/*
 * Derives a music waveform's pixel and dp sizes from the screen density, screen width and two
 * durations. The waveform is 10 dp wide per second of actualDurationMs, and the tick strip's
 * length comes from durationMs. selectedIndex is Compose state, so anything reading cursorRange
 * follows setSelectedIndex calls.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import android.content.res.Configuration
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

internal class WaveformProps(
    private val density: Density,
    private val config: Configuration,
    private val durationMs: Long,
    private val actualDurationMs: Long,
) {
    val spacingPx = with(density) { 3.dp.toPx() }
    /**
     * Starts at -1 and changes only through setSelectedIndex.
     */
    val selectedIndex = mutableStateOf(-1)

    // One tick per started 500 ms block, 5 dp apart
    private val computedTickOffset: Float
        get() {
            val ms = durationMs
            // The division is truncated: 1200 ms gives 2 + 1 = 3 ticks, so 13 dp.
            val ticks = (ms / 500).toFloat() + if (ms.mod(500) != 0) 1 else 0
            return 5 * ticks - 2
        }

    val waveformWidth: Dp
        get() = (actualDurationMs / 1000f * 10).dp

    val waveformWidthPx: Float
        get() = with(density) { waveformWidth.toPx() }

    val tickOffsetPx: Float
        get() = with(density) { computedTickOffset.dp.toPx() }

    val centerOffset: Dp
        get() = ((config.screenWidthDp - waveformWidth.value) / 2).coerceAtLeast(30f).dp

    val trailingOffset: Dp
        get() = centerOffset + WaveformDefaults.padding

    val contentWidth: Dp
        get() = computedTickOffset.dp + waveformWidth - WaveformDefaults.padding

    val barWidthPx: Float
        get() = with(density) { 5.dp.toPx() }

    val cursorRange: IntRange
        get() = with(density) {
            // Starts the padding's pixel count before selectedIndex and spans the waveform's width
            // in pixels.
            IntRange(
                selectedIndex.value - WaveformDefaults.padding.roundToPx(),
                selectedIndex.value - WaveformDefaults.padding.roundToPx() + waveformWidthPx.roundToInt(),
            )
        }

    fun setSelectedIndex(index: Int) {
        selectedIndex.value = index
    }
}
