/*
 * Groups the waveform sizing with its start pixel, progress and cursor offset states.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import androidx.compose.runtime.State

internal data class WaveformState(
    val props: WaveformProps,
    val startPx: State<Int?>,
    val progress: State<Float>,
    val cursorOffset: State<Float>,
)
