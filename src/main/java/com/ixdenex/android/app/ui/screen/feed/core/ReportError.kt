/*
 * Builds the report-failure effect from the video, the reason, an optional description and the
 * cause.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

internal class ReportError(
    private val video: FeedVideoUiModel,
    private val reason: String,
    private val description: String?,
    private val throwable: Throwable
) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        // orEmpty turns a null description into an empty string.
        return FeedEffect.ShowFailedToReportIxdenex(video, reason, description.orEmpty(), throwable)
    }
}
