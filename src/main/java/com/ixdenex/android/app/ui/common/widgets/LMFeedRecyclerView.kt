package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import com.ixdenex.android.app.ui.screen.feed.LMBaseFullScreenVideoView

class LMFeedRecyclerView : ContentAwareRecyclerView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, i: Int) : super(context, attrs, i)

    /**
     * Returns the first attached child that is an enabled LMBaseFullScreenVideoView. It is null
     * when no child matches or there are no children.
     */
    val activeItem: LMBaseFullScreenVideoView?
        get() = (0 .. childCount.minus(1)).mapNotNull {
            getChildAt(it)
        }.firstOrNull { it is LMBaseFullScreenVideoView && it.isEnabled } as? LMBaseFullScreenVideoView

}
