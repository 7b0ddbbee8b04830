/*
 * Wraps a fixed FeedUiModel so that each call returns that same captured instance.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal class FeedListSnapshot constructor(
    private val feedUiModel: FeedUiModel
) : () -> FeedUiModel {
    override fun invoke(): FeedUiModel {
        return feedUiModel
    }
}
