/*
 * Minimal FeedItemHolder implementation that wraps a given view.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import android.view.View
import androidx.dynamicanimation.animation.SpringAnimation

class FeedItemViewHolder(
    override val itemView: View
) : FeedItemHolder {

    /**
     * Created once per holder and bound to this holder's itemView.
     */
    override val edgeEffect: SpringAnimation = FeedEdgeEffect.createSpringAnimation(itemView)
}
