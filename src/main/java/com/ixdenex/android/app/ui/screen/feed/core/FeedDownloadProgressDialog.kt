/*
 * Wraps one AlertDialog that shows download progress, building it on the first show and reusing
 * that instance afterwards. show picks a layout from the variant, applies cancellability, shows
 * the dialog and then looks up the text view that setProgressText writes to. hide dismisses the
 * dialog but keeps the instance, while dismiss also drops it so the next show builds a new one.
 * isShowing is cleared by the dismiss listener, by hide and dismiss even when they throw, and when
 * show fails.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixdenex.android.R
import com.ixdenex.android.app.util.ActivityStateUtil
import com.ixdenex.android.app.util.NumberUtils

class FeedDownloadProgressDialog {

    /**
     * Each variant holds a string resource id; show compares only against Simple, so every other
     * variant gets the no-audio layout.
     */
    enum class Variant(val progressText: Int) {
        Simple(R.string.message_downloading),

        NoAudio(R.string.message_saving_ixdenex)
    }

    private var progressDialog: AlertDialog? = null

    var progressTextView: TextView? = null
        private set

    var isShowing: Boolean = false
        private set

    private fun dismissIfAttached(context: Context) {
        progressDialog?.let { dialog ->
            if (dialog.isShowing && ActivityStateUtil.isActivityAlive(context)) {
                dialog.dismiss()
            }
        }
    }

    fun hide(context: Context) {
        try {
            if (progressDialog?.isShowing == true) {
                dismissIfAttached(context)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            isShowing = false
        }
    }

    fun dismiss(context: Context) {
        try {
            if (progressDialog?.isShowing == true) {
                dismissIfAttached(context)
            }
            // Dropping the instance makes the next show rebuild the dialog with the variant it is
            // given.
            progressDialog = null
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            isShowing = false
        }
    }

    fun setProgressText(text: String) {
        progressTextView?.text = text
    }

    fun show(
        variant: Variant = Variant.Simple,
        context: Context,
        cancellable: Boolean = false
    ) {
        try {
            if (isShowing) {
                return
            }

            // A dialog kept by hide is shown again as it is: the variant and cancellable arguments
            // are ignored and progressTextView keeps its earlier view.
            progressDialog?.let {
                isShowing = true
                it.show()
                return
            }

            dismissIfAttached(context)

            progressDialog = AlertDialog.Builder(context, R.style.NewIxdenexTheme_AlertDialog_ProgressDialog)
                .apply {
                    if (variant == Variant.Simple) {
                        setView(R.layout.div_progress_dialog)
                    } else {
                        setView(R.layout.dialog_download_without_audio)
                    }
                }.create()
                .apply {
                    setCancelable(cancellable)
                    setCanceledOnTouchOutside(cancellable)
                }
                .also {
                    it.setOnDismissListener {
                        isShowing = false
                    }
                }
            // Views are looked up only after show, because the AlertDialog installs its content
            // when it is shown.
            progressDialog?.show()
            progressTextView = if (variant == Variant.Simple) {
                progressDialog?.findViewById<ConstraintLayout>(R.id.root_view)?.apply {
                    val horizontalPadding = NumberUtils.scaleByDensity(24f, context).toInt()
                    val verticalPadding = NumberUtils.scaleByDensity(16f, context).toInt()
                    setPadding(
                        horizontalPadding,
                        verticalPadding,
                        horizontalPadding,
                        verticalPadding
                    )
                }
                progressDialog?.findViewById(R.id.tv_progress)
            } else {
                progressDialog?.findViewById(R.id.label_progress)
            }
            progressTextView?.visibility = View.VISIBLE
        } catch (e: Throwable) {
            e.printStackTrace()
            isShowing = false
        }
    }
}
