/*
 * Wraps an existing FeedUiModel as a factory that returns that same instance.
 */
package com.ixdenex.android.app.ui.screen.feed.core

class FeedUiModelProvider(private val uiModel: FeedUiModel) : () -> FeedUiModel {
    override fun invoke(): FeedUiModel {
        return uiModel
    }

}
