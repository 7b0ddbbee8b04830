/*
 * Forwards a query to the feed view model as a feedback suggestion, but only when it is non-null
 * and non-empty.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal class ApplyQueryAction(private val fragment: FeedFragment) : (String?) -> Unit {
    override fun invoke(query: String?) {
        if (!query.isNullOrEmpty()) {
            fragment.viewModel.postFeedbackSuggestion(query, false)
        }
    }
}
