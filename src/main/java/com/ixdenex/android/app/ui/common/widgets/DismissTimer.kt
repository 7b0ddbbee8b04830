/*
 * Countdown of 2400 ms whose ticks do nothing; when it finishes, it slides the banner card up by
 * distance, out of view.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.os.CountDownTimer
import app.ui.binding.NotificationBannerBinding

class DismissTimer(private val binding: NotificationBannerBinding, private val distance: Float) :
    CountDownTimer(2400, 1000) {
    override fun onFinish() {
        binding.cardView.animate()?.translationY(-distance)?.start()
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
