/*
 * Values for the duration picker, with durations in milliseconds and a maximum that defaults to
 * thirty seconds.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.duration

import java.time.Duration

data class DurationUiState(
    val selectedDuration: Int = 0,
    val maxValue: Duration = Duration.ofMillis(30000L),
    val isActualDurationLongerThanDurationSetting: Boolean = false
)
