package com.ixdenex.android.app.ui.common.widgets

import androidx.core.widget.NestedScrollView

/**
 * Puts the scroll view back at its top, as the hashtag tabs do with the scroll view that holds
 * their empty / error message when the tab's view is created.
 */
fun NestedScrollView.resetScroll() {
    scrollTo(0, 0)
}
