/*
 * Another stateless no-op for a position and a ChannelPostViewItem; it behaves like
 * IgnoreItemLambda but suppresses unused-parameter warnings.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewItem

internal object IgnoreItemLambda2 : (Int, ChannelPostViewItem) -> Unit {
    override fun invoke(
        @Suppress("UNUSED_PARAMETER") unused1: Int,
        @Suppress("UNUSED_PARAMETER") unused2: ChannelPostViewItem
    ) = Unit
}
