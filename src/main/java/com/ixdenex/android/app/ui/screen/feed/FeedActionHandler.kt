/*
 * Singleton FeedAction callback: invoke forwards to handleAction, whose body is empty, so nothing
 * happens.
 */
package com.ixdenex.android.app.ui.screen.feed

import com.ixdenex.android.app.ui.screen.feed.main.FeedAction

object FeedActionHandler : (FeedAction) -> Unit {
    override fun invoke(action: FeedAction) {
        handleAction(action)
    }

    private fun handleAction(action: FeedAction) {
        // Actions are ignored
    }
}
