/*
 * Invoking yields a ShowFeedbackSuggestionSuccess effect carrying the feedback text and the
 * isRating flag unchanged.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal class PostFeedbackSuccess(private val text: String, private val isRating: Boolean) : () -> FeedEffect {
    override fun invoke(): FeedEffect = FeedEffect.ShowFeedbackSuggestionSuccess(text, isRating)
}
