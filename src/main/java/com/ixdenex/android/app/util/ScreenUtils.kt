package com.ixdenex.android.app.util

import android.content.Context

/** Screen size for the older screens' layout code. */
object ScreenUtils {

    /** The display's (width, height) in pixels, as the resources report it. */
    @JvmStatic
    fun getScreenDimension(context: Context): Pair<Float, Float> {
        val metrics = context.resources.displayMetrics
        return metrics.widthPixels.toFloat() to metrics.heightPixels.toFloat()
    }
}
