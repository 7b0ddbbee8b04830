/*
 * Singleton FeedPlaybackState callback: invoke forwards to handleStateChanged, whose body is
 * empty, so state changes have no effect.
 */
package com.ixdenex.android.app.ui.screen.feed

import com.ixdenex.android.app.ui.screen.feed.main.FeedPlaybackState

object FeedPlaybackStateHandler : (FeedPlaybackState) -> Unit {
    override fun invoke(state: FeedPlaybackState) {
        handleStateChanged(state)
    }

    private fun handleStateChanged(state: FeedPlaybackState) {
        // State changes are ignored
    }
}
