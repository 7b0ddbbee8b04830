/*
 * Button that enforces a 30-second wait after a verification email was sent, using a timestamp
 * read from shared preferences. While the wait runs it is disabled and shows a seconds countdown.
 * setOnClickListener is intercepted so that the button's own onClick disables it before forwarding
 * to the caller's listener. The timerRunning flag is shared by the button and its inner timer.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.disableViewDimmed
import com.ixdenex.android.app.ui.common.util.enableView
import com.ixdenex.android.app.util.AppPreferences

class ResendEmailButton : AppCompatButton, View.OnClickListener {
    companion object {}

    /**
     * Holds the caller's listener because the overridden setOnClickListener no longer reaches the
     * framework.
     */
    private var onClickListener: OnClickListener? = null
    private var timerRunning = false
    lateinit var countdown: CountDownTimer

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setText(context.getString(R.string.label_resend_verification_email))
        // Calls super directly, since the override would only store this and never register it.
        super.setOnClickListener(this)
        startCountdown()
    }

    // counts down what is left of the 30 second wait since the last verification email was sent
    fun startCountdown() {
        // A missing key yields 0, which makes millis hugely negative, so no countdown starts.
        val startTime = AppPreferences.getSharedPreferences().getLong("KEY_VERIFICATION_EMAIL_LAST_SENT", 0)
        // Example: sent 12 s ago gives 30000 - 12000 = 18000 ms left.
        val millis = 30000L - (System.currentTimeMillis() - startTime)
        // Cancels the previous timer and runs its onFinish so the label and enabled state are
        // reset first.
        if (timerRunning) {
            try {
                countdown.cancel()
                countdown.onFinish()
                timerRunning = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // When no time remains, a full 30-second timer is still built but not started, so
        // countdown is always initialized.
        val timeInMillis = if (millis > 0) millis else 30000L
        countdown = ResendCountdownTimer(timeInMillis, this)
        // timerRunning stays false until the first tick sets it.
        if (millis > 0 && !timerRunning) {
            countdown.start()
        }
    }

    fun isTimerRunning(): Boolean {
        return timerRunning
    }

    fun setTimerRunning(running: Boolean) {
        timerRunning = running
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        onClickListener = listener
    }

    /**
     * Nothing here re-enables the button; only the timer's onFinish does.
     */
    override fun onClick(v: View?) {
        disableViewDimmed()
        onClickListener?.onClick(v)
    }

    /**
     * cancel does not call onFinish, so it is invoked explicitly to restore the label and enabled
     * state.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countdown.cancel()
        countdown.onFinish()
    }

    inner class ResendCountdownTimer(millis: Long, private val button: ResendEmailButton) :
        CountDownTimer(millis, 1000) {
        override fun onFinish() {
            timerRunning = false
            button.text = context.getString(R.string.label_resend_verification_email)
            button.enableView()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Only the first tick marks the timer running and dims the button.
            if (!timerRunning) {
                timerRunning = true
                button.disableViewDimmed()
            }
            // Integer division truncates, so 17999 ms shows as 17.
            button.text = context.getString(R.string.label_resend_verification_email_countdown, millisUntilFinished / 1000)
        }
    }
}
