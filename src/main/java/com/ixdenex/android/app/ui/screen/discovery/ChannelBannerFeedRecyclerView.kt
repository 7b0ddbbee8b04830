/*
 * A ContentAwareRecyclerView for the channel banner feed that reports which banner child is
 * currently active.
 */
package com.ixdenex.android.app.ui.screen.discovery

import android.content.Context
import android.util.AttributeSet
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView

class ChannelBannerFeedRecyclerView : ContentAwareRecyclerView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Scans only the attached children, in index order, and is null when none of them is an
     * enabled LMBannerView.
     */
    val activeItem: LMBannerView?
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<LMBannerView>().firstOrNull { it.isEnabled }
}
