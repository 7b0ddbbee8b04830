/*
 * Toggles FLAG_NOT_TOUCHABLE on the activity's window: passing true clears the flag, and passing
 * false sets it.
 */
package com.ixdenex.android.app.ui.common.util

import android.app.Activity
import android.view.WindowManager

fun Activity.setWindowTouchBlocked(blocked: Boolean) {
    if (blocked) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    } else {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }
}
