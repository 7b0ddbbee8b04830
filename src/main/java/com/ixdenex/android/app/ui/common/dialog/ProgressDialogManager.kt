/*
 * Keeps one progress AlertDialog per manager: the first show creates it and later calls show that
 * same instance again. An optional CountDownTimer dismisses it after a timeout. The isShowing flag
 * makes repeated show calls return early. It is cleared by the dismiss listener, by dismiss, by
 * the timer's onFinish and by any exception in show. Each show replaces the timer and installs a
 * dismiss listener that cancels the timer made for that call. setMessage only has an effect once a
 * dialog has been created, because messageView is looked up from the dialog's layout.
 */
package com.ixdenex.android.app.ui.common.dialog

import android.content.Context
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.ActivityStateUtil
import com.ixdenex.android.app.util.NumberUtils

/**
 * Shows a single progress [AlertDialog], reusing it once created, and optionally dismisses it
 * after a time out.
 */
class ProgressDialogManager {

    /**
     * Created by the first show and kept for reuse; nothing in this class sets it back to null.
     */
    private var dialog: AlertDialog? = null
    /**
     * Found in the dialog layout only on the creation path of show, so it stays null until the
     * first show.
     */
    var messageView: TextView? = null
        private set

    private var timer: CountDownTimer? = null
    /**
     * Set before showing and cleared on dismissal, timeout or error, so a second show while one is
     * up has no effect.
     */
    private var isShowing: Boolean = false


    fun show(
        context: Context,
        timeOutMillis: Long = 0L,
        cancelable: Boolean = false,
        onTimeout: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        try {
            if (isShowing) {
                return
            }
            // The previous timer is cancelled before being replaced, so an older timeout cannot
            // dismiss the dialog shown now; a timeout of zero or less means no timer.
            timer?.cancel()
            timer = if (timeOutMillis > 0L) {
                DismissTimer(timeOutMillis, this, context, onTimeout)
            } else {
                null
            }
            //The dialog will be used again.
            if (dialog != null) {
                isShowing = true
                // Captured so the listener cancels the timer from this call even after the field
                // is replaced by a later show.
                val reusedTimer = timer
                dialog?.setCancelable(cancelable)
                dialog?.setCanceledOnTouchOutside(cancelable)
                dialog?.setOnDismissListener {
                    this@ProgressDialogManager.isShowing = false
                    reusedTimer?.cancel()
                    onDismiss?.invoke()
                }
                dialog?.show()
                timer?.start()
                return
            }

            //New dialog need to be created.
            dismissIfShowing(context)

            val builder =
                AlertDialog.Builder(context, R.style.NewIxdenexTheme_AlertDialog_ProgressDialog)
                    .setView(R.layout.div_progress_dialog)
            dialog = builder.create()
            val shownTimer = timer
            dialog?.apply {
                setCancelable(cancelable)
                setCanceledOnTouchOutside(cancelable)
                setOnDismissListener { di ->
                    this@ProgressDialogManager.isShowing = false
                    shownTimer?.cancel()
                    onDismiss?.invoke()
                }
            }
            // The view lookups come after show, since the custom view set through setView is only
            // installed once the dialog has been created.
            dialog?.show()
            timer?.start()

            messageView = dialog?.findViewById(R.id.tv_progress)
            val rootView = dialog?.findViewById<ConstraintLayout>(R.id.root_view)
            // Vertical padding comes from 16 and horizontal padding from 24, both passed through
            // scaleByDensity and then truncated to whole pixels by toInt.
            val marginTB = NumberUtils.scaleByDensity(16f, context)
            val marginLR = NumberUtils.scaleByDensity(24f, context)

            rootView?.setPadding(
                marginLR.toInt(),
                marginTB.toInt(),
                marginLR.toInt(),
                marginTB.toInt()
            )

            messageView?.makeVisible()

        } catch (e: Throwable) {
            e.printStackTrace()
            isShowing = false
            timer?.cancel()
            timer = null
        }
    }

    fun setMessage(text: String) {
        messageView?.text = text
    }

    /**
     * The finally block clears the flag and timer even when dismissal throws or the dialog was not
     * on screen.
     */
    fun dismiss(context: Context) {
        try {
            if (dialog?.isShowing == true) {
                dismissIfShowing(context)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            isShowing = false
            timer?.cancel()
            timer = null
        }
    }

    /**
     * Dismisses only when the dialog is on screen and ActivityStateUtil reports the context's
     * activity alive; otherwise it does nothing.
     */
    private fun dismissIfShowing(context: Context) {
        val dialog = dialog ?: return
        if (dialog.isShowing && ActivityStateUtil.isActivityAlive(context)) {
            dialog.dismiss()
        }
    }

    /**
     * Timer that hold this progress dialog manager and allow it to dismiss itself when the time out
     * period ends.
     */
    class DismissTimer(
        timeOutMillis: Long,
        private val manager: ProgressDialogManager,
        private val context: Context,
        private val onTimeout: (() -> Unit)?
    ) : CountDownTimer(timeOutMillis, DateUtils.SECOND_IN_MILLIS) {

        /**
         * No per-tick work; CountDownTimer calls this once per second, and only onFinish acts.
         */
        override fun onTick(millisUntilFinished: Long) {

        }

        /**
         * If the dialog is dismissed here, its dismiss listener also runs onDismiss, so both
         * callbacks can fire for a single timeout.
         */
        override fun onFinish() {
            manager.isShowing = false
            manager.dismissIfShowing(context)
            onTimeout?.invoke()
        }
    }

}
