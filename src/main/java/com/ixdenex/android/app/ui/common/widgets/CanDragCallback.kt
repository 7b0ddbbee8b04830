package com.ixdenex.android.app.ui.common.widgets

import com.google.android.material.appbar.AppBarLayout

class CanDragCallback : AppBarLayout.BaseBehavior.BaseDragCallback<DragEnabledAppBarLayout>() {
    /**
     * Permits touch-dragging of the app bar in every state.
     */
    override fun canDrag(appBarLayout: DragEnabledAppBarLayout): Boolean {
        // always return true
        return true
    }
}
