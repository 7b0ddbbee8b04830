/*
 * Supplies a ContentAwareRecyclerView touch handler whose handleTouch returns false for every
 * event, null included.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

import android.view.MotionEvent
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView

class NoOpTouchEventDispatcher : ContentAwareRecyclerView.TouchEventHandler {

    override fun handleTouch(event: MotionEvent?): Boolean = false
}
