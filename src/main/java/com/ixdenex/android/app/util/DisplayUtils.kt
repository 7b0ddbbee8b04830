package com.ixdenex.android.app.util

import android.content.Context

/**
 * Screen size and dp conversion for the older screens' layout code.
 */
object DisplayUtils {

    /** The display's size in pixels (width, height) as the resources report it. */
    @JvmStatic
    fun getScreenDimension(context: Context): Dimension {
        val metrics = context.resources.displayMetrics
        return Dimension(metrics.widthPixels, metrics.heightPixels)
    }

    /** [dp] in pixels at the display's density, unrounded. */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density
}
