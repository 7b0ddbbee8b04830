/*
 * Invoking returns a copy of the stored SharePreparing effect with only progress replaced; the
 * stored effect stays unchanged.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal class ShareVideoProgress(
    private val shareEvent: FeedEffect.SharePreparing,
    private val progress: Float
) : () -> FeedEffect {
    override fun invoke(): FeedEffect = shareEvent.copy(progress = progress)
}
