package com.ixdenex.android.app.ui.screen.feed.main

import android.view.View
import v1.EdgeEffect2

/**
 * Pairs a feed item's view with the edge effect drawn for it.
 */
interface FeedItemHolder {
    val itemView: View
    val edgeEffect: EdgeEffect2
}
