/*
 * Invoking pairs the submitted feedback text with its failure in a ShowFeedbackSuggestionFailed
 * effect.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal class PostFeedbackError(
    private val text: String,
    private val throwable: Throwable,
) : () -> FeedEffect {
    override fun invoke(): FeedEffect = FeedEffect.ShowFeedbackSuggestionFailed(text, throwable)
}
