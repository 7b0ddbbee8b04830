package com.ixdenex.android.app.ui.common.widgets

import com.google.android.material.appbar.AppBarLayout

/**
 * Shows the app bar fully expanded, without animation, as the channel edit screens open.
 */
fun AppBarLayout.setExpandedState() {
    setExpanded(true, false)
}
