package com.ixdenex.android.app.util.ui

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Height in pixels of the system navigation bar, as the platform's navigation_bar_height dimen
 * gives it; 0 when the platform defines none.
 */
@SuppressLint("DiscouragedApi", "InternalInsetResource")
fun Context.getNavigationBarHeight(): Int {
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

/** [getNavigationBarHeight] in dp. */
fun Context.getNavigationBarHeightDp(): Dp =
    (getNavigationBarHeight() / resources.displayMetrics.density).dp
