/*
 * AppBarLayout drag callback that allows dragging the bar no matter what state it is in.
 */
package com.ixdenex.android.app.ui.common.widgets

import com.google.android.material.appbar.AppBarLayout

class CanDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        // always return true
        return true
    }
}
