/*
 * Plays one short haptic pulse and picks how by API level. Android 12 (S) and newer vibrate
 * through VibratorManager, and older releases ask the activity's decor view for a long-press
 * haptic.
 */
package com.ixdenex.android.app.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.VibratorManager
import android.view.HapticFeedbackConstants

class ActivityHapticFeedback(private val activityContext: Context, private val activity: Activity) :
    HapticFeedback {
    override fun performHaptic() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                activityContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            // The 150 ms one-shot at default amplitude goes through createParallel, so every
            // vibrator the manager controls plays it at the same time.
            vibratorManager.vibrate(
                CombinedVibration.createParallel(
                    VibrationEffect.createOneShot(
                        150,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            )
        } else {
            // FLAG_IGNORE_GLOBAL_SETTING asks for the feedback even when haptic feedback is turned
            // off in system settings.
            activity.window.decorView.performHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        }
    }
}
