/*
 * Builds the report-success effect from the video, the reason and an optional description.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

internal class ReportSuccess(
    private val video: FeedVideoUiModel,
    private val reason: String,
    private val description: String?
) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        // orEmpty turns a null description into an empty string.
        return FeedEffect.ShowReportedIxdenex(video, reason, description.orEmpty())
    }
}
