/*
 * One-time outcomes of the bug report screen: dismissal, or an upload or posting failure with its
 * cause.
 */
package com.ixdenex.android.app.ui.screen.settings.bugreport

sealed interface BugReportEvent {
    object Dismissed : BugReportEvent
    data class UploadFailed(val e: Throwable) : BugReportEvent
    data class PostingFailed(val e: Throwable) : BugReportEvent
}
