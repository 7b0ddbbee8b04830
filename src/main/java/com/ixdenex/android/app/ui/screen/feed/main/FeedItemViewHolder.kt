package com.ixdenex.android.app.ui.screen.feed.main

import android.view.View
import v1.EdgeEffect2

class FeedItemViewHolder(
    override val itemView: View
) : FeedItemHolder {

    /**
     * Built once, when the holder is created, from its itemView.
     */
    override val edgeEffect: EdgeEffect2 = FeedEdgeEffect.createEdgeEffect(itemView)
}
