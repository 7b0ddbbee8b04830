/*
 * Display state of one editor clip, with selection, fragment id, local URL, trim start and
 * timeline start and end as Durations.
 */
package com.ixdenex.android.app.ui.screen.template.editor

import java.time.Duration

data class TemplateClipUiModel(
    val isSelected: Boolean,
    val fragmentId: String,
    val trimStartTime: Duration,
    val localUrl: String,
    val startTime: Duration,
    val endTime: Duration
)
