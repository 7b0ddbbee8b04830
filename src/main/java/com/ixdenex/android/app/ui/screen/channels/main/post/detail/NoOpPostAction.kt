/*
 * Fills a post-action slot of type (Int, ChannelPostViewItem) -> Unit with a handler whose body
 * takes no action.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewItem

internal object NoOpPostAction : (Int, ChannelPostViewItem) -> Unit {
    override fun invoke(p1: Int, p2: ChannelPostViewItem) {
        // no-op here
    }

}
