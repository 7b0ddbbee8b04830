/*
 * Supplies a new empty Groupie GroupAdapter on each call, so callers never share one adapter
 * instance.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter

internal object CommentHeaderAdapterFactory : () -> GroupAdapter<GroupieViewHolder> {
    override fun invoke(): GroupAdapter<GroupieViewHolder> {
        return GroupAdapter()
    }

}
