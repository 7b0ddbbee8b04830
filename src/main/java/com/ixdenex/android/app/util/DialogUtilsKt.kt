/*
 * Makes a DialogFragment's dialog fill the screen from the top-start corner, with the app's dialog
 * animation, app-bar background and status-bar colour, and lets the soft keyboard resize it. While
 * the dialog or its window is still null, the null checks skip every step, so the call only has an
 * effect once the dialog exists.
 */
package com.ixdenex.android.app.util

import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor

fun DialogFragment.setupFullScreenDialog() {
    // Set fullscreen width and height for dialog
    dialog?.run {
        window?.run {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // Clearing dim-behind leaves the content underneath undarkened, and clearing
            // translucent-status and fullscreen keeps the status bar shown so the colour set below
            // is visible.
            clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )
            setWindowAnimations(R.style.NewIxdenexTheme_Dialog_Anim)
            setGravity(Gravity.START or Gravity.TOP)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setBackgroundDrawableResource(R.drawable.bg_appbar)
            setStatusBarColor(
                requireContext().getContextColor(R.color.status_bar_color)
            )
        }
    }
}
