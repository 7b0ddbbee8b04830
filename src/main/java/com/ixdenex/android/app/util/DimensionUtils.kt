/*
 * Converts between dp and pixels using the screen density; adding 0.5 before truncating rounds
 * positive results, e.g. 10dp at density 1.5 gives 15px.
 */
package com.ixdenex.android.app.util

import android.content.Context

object DimensionUtils {
    @JvmStatic
    fun dpToPx(context: Context, dpValue: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }

    @JvmStatic
    fun pxToDp(context: Context, pxValue: Int): Int {
        val density = context.resources.displayMetrics.density
        return (pxValue / density + 0.5f).toInt()
    }
}
