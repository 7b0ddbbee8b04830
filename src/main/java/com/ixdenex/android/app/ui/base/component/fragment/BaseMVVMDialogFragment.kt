package com.ixdenex.android.app.ui.base.component.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.ixdenex.android.R
import com.ixdenex.android.mvvm.BaseDialogFragment
import app.errors.ErrorMessageMapper

/**
 * Base dialog fragment
 */
abstract class BaseMVVMDialogFragment<VB : androidx.viewbinding.ViewBinding> : BaseDialogFragment<VB>() {
    private var progressDialog: ProgressDialog? = null
    /**
     * Lazy because requireContext() throws before the fragment is attached; built on first use.
     */
    private val defaultErrorMessageProvider: ErrorMessageMapper by lazy { ErrorMessageMapper(requireContext()) }

    /**
     * Dismisses any active loading dialogs.
     */
    protected fun dismissLoadingDialog() {
        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    /**
     * Display a loading dialog.
     * If neither [title] nor [message] is specified, the global loading view will be displayed.
     *
     * @param title the optional loading dialog title
     * @param message the optional loading dialog message
     * @param indeterminate the flag to determine if the loading dialog should be indeterminate
     * @param cancelable the flag to determine if the loading dialog should be cancelable
     */
    protected fun displayLoadingDialog(
        title: String? = null,
        message: String? = null,
        indeterminate: Boolean = false,
        cancelable: Boolean = false,
    ) {
        // A showing dialog is reused and only its message changes; title, indeterminate and
        // cancelable are ignored then.
        if (progressDialog?.isShowing == true) {
            progressDialog?.setMessage(message)
        } else {
            progressDialog = ProgressDialog.show(
                ContextThemeWrapper(context, R.style.NewIxdenexTheme_AlertDialog),
                title,
                message,
                indeterminate,
                cancelable,
            )
            // With neither text, the stock view is replaced by dialog_loading on a transparent
            // window.
            if (title == null && message == null) {
                progressDialog?.window?.setBackgroundDrawableResource(R.color.transparent)
                progressDialog?.setContentView(R.layout.dialog_loading)
            }
        }
    }

    open fun isFullscreen(): Boolean = false

    /** Whether back and a tap outside close the dialog; applied in onCreate. */
    open fun isDismissible(): Boolean = true

    /**
     * Subclasses switch the theme through isFullscreen() rather than overriding this.
     */
    override fun getTheme(): Int {
        return if (isFullscreen()) R.style.NewIxdenexTheme_Dialog_Fullscreen else R.style.NewIxdenexTheme_Dialog_Rounded
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = isDismissible()
        // The fullscreen style keeps a title area; the rounded one drops it.
        if (isFullscreen()) {
            setStyle(STYLE_NORMAL, theme)
        } else {
            setStyle(STYLE_NO_TITLE, theme)
        }
    }

    override fun onStart() {
        super.onStart()

        // dialog is null when the fragment is not shown as a dialog, so nothing is applied then.
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                if (isFullscreen()) {
                    // Fullscreen fills the screen, colours the status bar, pins to top-start and
                    // resizes for the keyboard.
                    val width = ViewGroup.LayoutParams.MATCH_PARENT
                    val height = ViewGroup.LayoutParams.MATCH_PARENT
                    window.setLayout(width, height)
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.status_bar_color)
                    window.setWindowAnimations(R.style.NewIxdenexTheme_Dialog_Anim)
                    window.setGravity(Gravity.TOP or Gravity.START)
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                } else {
                    // Otherwise the dialog spans the width and its height wraps the content.
                    val width = ViewGroup.LayoutParams.MATCH_PARENT
                    val height = ViewGroup.LayoutParams.WRAP_CONTENT
                    window.setLayout(width, height)
                }
            }
        }
    }
}
