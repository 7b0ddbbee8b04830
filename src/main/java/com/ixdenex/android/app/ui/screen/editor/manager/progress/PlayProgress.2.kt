package com.ixdenex.android.app.ui.screen.editor.manager.progress

import java.time.Duration

/**
 * currentDuration and totalDuration are display strings; selectedDuration stays a
 * java.time.Duration.
 */
data class PlayProgress(
    val currentDuration: String,
    val totalDuration: String,
    val selectedDuration: Duration,
    val isActualDurationLongerThanDurationSetting: Boolean,
)
