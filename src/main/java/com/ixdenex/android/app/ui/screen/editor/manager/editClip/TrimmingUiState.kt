/*
 * Trimming state whose defaults describe no selection: index -1, a null clip, zero max duration
 * and an Invalid last clip time.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.editClip

import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.ClipMatcher
import java.time.Duration

data class TrimmingUiState(
    val canReset: Boolean = false,
    val index: Int = -1,
    val clip: Clip? = null,
    val maxDuration: Duration = Duration.ZERO,
    val positionMsOnIxdenex: Long = 0,
    val lastUpdatedTime: ClipMatcher.ClipTime = ClipMatcher.ClipTime.Invalid
)
