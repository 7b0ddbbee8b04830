/*
 * Reports one challenge vote as a "Challenge Vote" event through the shared analytics instance.
 */
package com.ixdenex.android.app.data.interactors.analytics.logger

import com.ixdenex.android.analytics.Analytics
import com.ixdenex.android.app.data.interactors.analytics.params.VoteAnalyticsParams

/** Logs a challenge vote to the app's analytics. */
class VoteAnalyticsLogger {
    fun logVote(params: VoteAnalyticsParams, amount: Long) {
        val analytics = Analytics.getInstance()
        // A missing challenge type or entry puts null for that key through the ?. chains instead
        // of throwing.
        analytics.track(analytics.event("Challenge Vote")
            .put("username", params.username)
            .put("challenge_type", params.challengeType?.name)
            .put("ixdenex_id", params.ixdenexInfo?.id)
            .put("source", params.sourceType)
            .put("amount", amount))
    }
}
