package com.ixdenex.android.app.ui.screen.settings.bugreport

/**
 * Failures keep the Throwable so the receiver can decide how to report it.
 */
sealed interface BugReportEvent {
    object Dismissed : BugReportEvent
    data class ShowUploadFailed(val e: Throwable) : BugReportEvent
    data class ShowPostingFailed(val e: Throwable) : BugReportEvent
}
