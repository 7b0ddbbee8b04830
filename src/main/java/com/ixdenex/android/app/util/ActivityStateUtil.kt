package com.ixdenex.android.app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Tells whether the activity behind a context can still show or dismiss windows.
 */
object ActivityStateUtil {
    /** False when the context leads to no activity, or its activity is finishing or destroyed. */
    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean {
        var current = context
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext
        }
        val activity = current as? Activity ?: return false
        return !activity.isFinishing && !activity.isDestroyed
    }
}
