/*
 * Drives playback across the banner children currently attached to this snapping list.
 * activateCenterBanner enables and plays the child at the centered index, then disables and
 * force-resets every other banner child. stopAllBanners disables all banner children, and
 * getActiveItem reports the first enabled one. All three work on child indices from getChildAt, so
 * only attached views are affected.
 */
package com.ixdenex.android.app.ui.screen.snoop.main

import android.content.Context
import android.util.AttributeSet

import com.ixdenex.android.snappingrecyclerview.SnappingRecyclerView

class SnoopBannerFeedRecyclerView : SnappingRecyclerView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )

    /**
     * The centered index goes straight into getChildAt; if it is out of range the result is null,
     * the is-check skips it, and the loop still disables every other banner child.
     */
    fun activateCenterBanner() {
        val count = childCount
        if (count > 0) {
            val centerPosition = findCenteredItemIndex()
            val centerChild = getChildAt(centerPosition)
            if (centerChild is SnoopBannerView) {
                centerChild.isEnabled = true
                centerChild.play()
            }
            for (i in 0 until count) {
                if (i != centerPosition) {
                    val view = getChildAt(i)
                    if (view is SnoopBannerView) {
                        view.isEnabled = false
                        view.resetToImage(true)
                    }
                }
            }
        }
    }

    /**
     * reset is passed on as resetToImage's force flag, so with false a playing or paused banner
     * keeps its video, but it is disabled either way.
     */
    fun stopAllBanners(reset: Boolean) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is SnoopBannerView) {
                view.resetToImage(reset)
                view.isEnabled = false
            }
        }
    }

    /**
     * Uses isEnabled as the active marker kept by the two methods above; returns null when no
     * banner child is enabled, for example right after stopAllBanners.
     */
    fun getActiveItem(): SnoopBannerView? {
        val childCount = childCount
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is SnoopBannerView && view.isEnabled) {
                return view
            }
        }
        return null
    }
}
