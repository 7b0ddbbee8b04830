/*
 * Holds elapsed and total time labels, the selected duration, and whether the clips run longer
 * than that selection.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.progress

import java.time.Duration

data class PlayProgress(
    val currentDuration: String,
    val totalDuration: String,
    val selectedDuration: Duration,
    val isActualLonger: Boolean
)
