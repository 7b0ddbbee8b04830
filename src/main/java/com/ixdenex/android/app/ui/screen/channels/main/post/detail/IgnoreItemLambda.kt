/*
 * A shared, stateless no-op for an index and a ChannelPostViewItem, used where such events should
 * do nothing.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewItem

internal object IgnoreItemLambda : (Int, ChannelPostViewItem) -> Unit {
    override fun invoke(unused1: Int, unused2: ChannelPostViewItem) = Unit
}
