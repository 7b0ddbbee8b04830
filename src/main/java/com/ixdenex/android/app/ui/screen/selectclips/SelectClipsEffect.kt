/*
 * Outcomes the clip selection screen reacts to: loading, dismissing, refreshing, opening the
 * editor with a draft, showing upload progress, retrying a failed draft, reaching the clip limit
 * or finishing.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import com.ixdenex.android.domain.entity.editor.ClipLimiterResult
import com.ixdenex.android.domain.entity.editor.Draft

sealed class SelectClipsEffect {
    object Idle : SelectClipsEffect()
    object Loading : SelectClipsEffect()
    object Dismiss : SelectClipsEffect()
    object Refresh : SelectClipsEffect()
    data class NavigateToEditor(val draft: Draft) : SelectClipsEffect()
    object ShowUploadProgress : SelectClipsEffect()
    data class RetryProcessDraft(val error: Throwable) : SelectClipsEffect()
    data class ClipLimitReached(val result: ClipLimiterResult) : SelectClipsEffect()
    object Finish : SelectClipsEffect()
}
