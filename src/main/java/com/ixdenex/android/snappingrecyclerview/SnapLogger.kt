/*
 * Sends the snapping recycler view's debug, info and warning messages to Logcat, all under one
 * tag.
 */
package com.ixdenex.android.snappingrecyclerview

import android.util.Log

/**
 * Logcat output of the snapping recycler view.
 */
internal object SnapLogger {
    private const val TAG = "SnappingRecyclerView"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun warn(message: String) {
        Log.w(TAG, message)
    }
}
