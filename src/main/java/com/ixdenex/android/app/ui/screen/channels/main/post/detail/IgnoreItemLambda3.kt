/*
 * A stateless no-op for a position and a ChannelPostViewItem, identical in behaviour to
 * IgnoreItemLambda2, with unused-parameter warnings suppressed.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewItem

internal object IgnoreItemLambda3 : (Int, ChannelPostViewItem) -> Unit {
    override fun invoke(
        @Suppress("UNUSED_PARAMETER") unused1: Int,
        @Suppress("UNUSED_PARAMETER") unused2: ChannelPostViewItem
    ) = Unit
}
