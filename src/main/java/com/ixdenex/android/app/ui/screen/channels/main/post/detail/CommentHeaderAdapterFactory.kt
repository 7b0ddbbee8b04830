package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.xwray.groupie.GroupieViewHolder as AdapterItem
import com.xwray.groupie.GroupAdapter as GenericItemAdapter

internal object CommentHeaderAdapterFactory : () -> GenericItemAdapter<AdapterItem> {
    /**
     * Returns a new, empty adapter on each call, so no instance is shared.
     */
    override fun invoke(): GenericItemAdapter<AdapterItem> {
        return GenericItemAdapter()
    }

}
