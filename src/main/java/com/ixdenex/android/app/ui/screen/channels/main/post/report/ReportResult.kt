/*
 * The outcomes a post report can emit: loading, success or failure.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.report

sealed class ReportResult {
    object Loading : ReportResult()

    data class Success(val postId: String, val type: String) : ReportResult()

    data class Error(val t: Throwable) : ReportResult()
}
