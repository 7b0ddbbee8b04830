/*
 * Holds a prepared SharePreparing effect and returns that same instance on every invoke.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal class ShareVideoEvent(
    private val shareEvent: FeedEffect.SharePreparing
) : () -> FeedEffect {
    override fun invoke(): FeedEffect = shareEvent
}
