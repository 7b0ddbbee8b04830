/*
 * Shares the 3 dp inset used by WaveformProps offsets and widths.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import androidx.compose.ui.unit.dp

object WaveformDefaults {
    val padding = 3.dp
}
