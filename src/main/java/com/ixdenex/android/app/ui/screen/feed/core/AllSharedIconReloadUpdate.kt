/*
 * Turns a feed list into a new list where each video model that has already played its shared
 * animation gets shouldReloadShareIcon set; other items are returned as they are.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

internal object AllSharedIconReloadUpdate : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(items: List<FeedItem>): List<FeedItem> {
        return items.map {
            when (it) {
                is FeedVideoUiModel -> when {
                    // Only videos with hasPlayedSharedAnim are copied, so videos whose animation
                    // has not run yet are left alone.
                    it.hasPlayedSharedAnim -> it.copy(shouldReloadShareIcon = true)
                    else -> it
                }
                else -> it
            }
        }
    }
}
