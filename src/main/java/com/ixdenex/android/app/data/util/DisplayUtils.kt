package com.ixdenex.android.app.data.util

import android.content.Context
import android.graphics.Point
import android.util.Size
import android.view.WindowManager

/** The display size in pixels (x = width, y = height), from the current display metrics. */
fun Context.getDisplaySize(): Point {
    val metrics = resources.displayMetrics
    return Point(metrics.widthPixels, metrics.heightPixels)
}

/** The system status bar height in pixels, or 0 if the platform does not define it. */
fun Context.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

/** The full size of the default display in pixels, system bars included (width x height). */
fun Context.getRealDisplaySize(): Size {
    val point = Point()
    @Suppress("DEPRECATION")
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
    return Size(point.x, point.y)
}
