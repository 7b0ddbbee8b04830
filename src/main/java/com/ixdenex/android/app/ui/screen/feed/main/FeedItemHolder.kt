/*
 * Contract for a feed row exposing its view and spring animation.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import android.view.View
import androidx.dynamicanimation.animation.SpringAnimation

interface FeedItemHolder {
    val itemView: View
    val edgeEffect: SpringAnimation
}
