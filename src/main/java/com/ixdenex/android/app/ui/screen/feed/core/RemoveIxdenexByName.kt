/*
 * Filters feed items by their owner: isRepoted picks whether owner.name or owner.username is
 * compared with the given value.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem

internal class RemoveIxdenexByName(
    private val isRepoted: Boolean,
    private val value: String,
) : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(it: List<FeedItem>): List<FeedItem> {
        // Works on a mutable copy, so the input list is left as it was; every matching item is
        // removed.
        return it.toMutableList().apply {
            removeIf { if (isRepoted) it.owner.name == value else it.owner.username == value }
        }
    }
}
