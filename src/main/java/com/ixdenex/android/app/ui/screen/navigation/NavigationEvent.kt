/*
 * Models navigation states as a closed set: idle, loading, opening a draft, showing a pending
 * draft, or failure.
 */
package com.ixdenex.android.app.ui.screen.navigation

import com.ixdenex.android.domain.entity.editor.Draft

sealed interface NavigationEvent {
    object Idle : NavigationEvent
    data class NavigateToEditor(val draft: Draft) : NavigationEvent
    data class DisplayPendingDraft(val draft: Draft) : NavigationEvent

    /**
     * Carries the failed draft together with its cause.
     */
    data class ErrorProcessingDraft(
        val draft: Draft,
        val error: Throwable
    ) : NavigationEvent
    object Loading : NavigationEvent
}
