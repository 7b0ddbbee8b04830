package com.ixdenex.android.domain.usecase.social.feedback

import com.ixdenex.android.domain.entity.social.settings.BugReportOption

/**
 * Suspends. The options depend on the feedback code.
 */
interface BugReportOptionFetcher {
    /**
     * Fetches the bug report options with the provided feedback code
     */
    suspend fun fetchBugReportOptions(feedbackCode: String?): List<BugReportOption>
}
