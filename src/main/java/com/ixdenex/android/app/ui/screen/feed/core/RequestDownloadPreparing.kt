/*
 * Every invoke yields the opening download-progress effect: the Simple dialog variant at progress
 * 0.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal data object RequestDownloadPreparing : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.DownloadPreparing(variant = FeedDownloadProgressDialog.Variant.Simple, progress = 0f)
    }
}
