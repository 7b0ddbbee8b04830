/*
 * Shows a full-screen, non-cancelable mail confirmation dialog with two buttons whose clicks go to
 * a DialogInterface.OnClickListener. In onCreate the listener is taken from the host activity,
 * either the activity itself or one it provides; if neither applies, any listener set earlier
 * through setClickListener is kept. After the view is created, an optional "message" argument
 * fills the label and the buttons are wired. Dismiss and cancel events are passed on to the
 * activity when it implements the matching listeners.
 */
package com.ixdenex.android.app.ui.screen.confirmmail

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.listener.DialogListenerProvider
import app.ui.binding.ActionDialogBinding
import viewbinding.viewBinding

class MailConfirmationDialog : DialogFragment(R.layout.dialog_mail_confirm) {
    private val binding: ActionDialogBinding by viewBinding(ActionDialogBinding::bind)

    private var clickListener: DialogInterface.OnClickListener? = null

    /**
     * Set a click listener for this dialog.
     */
    fun setClickListener(listener: DialogInterface.OnClickListener?) {
        clickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_Light_Dialog)

        // Set the click listener if the host activity implemented it
        activity.let { activity ->
            if (activity is DialogInterface.OnClickListener) {
                // Checked first, so an activity that is both a listener and a provider is used
                // directly; a null activity matches neither branch.
                setClickListener(activity)
            } else if (activity is DialogListenerProvider) {
                setClickListener(activity.getDialogListener())
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.run {
                requestFeature(Window.FEATURE_NO_TITLE)
                setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.ixdenex_bg_color_light)))
            }
        }
    }

    // Forward the dialog dismiss and cancel events if the host activity implemented the listeners
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? DialogInterface.OnDismissListener)?.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (activity as? DialogInterface.OnCancelListener)?.onCancel(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            // Applied in onStart, once the window exists, so the dialog fills the screen.
            setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show the message passed in the arguments, if any
        arguments?.let { arg ->
            if (arg.containsKey("message")) {
                // A null value stored under the key clears the label.
                binding.labelMessage.text = arg.getString("message")
            }
        }

        binding.actionOpenMail.setOnClickListener {
            // onClick returns Unit, so dismiss runs only when no listener is set; when a listener
            // is set, closing the dialog is up to it.
            clickListener?.onClick(dialog, DialogInterface.BUTTON_NEUTRAL)
                ?: dismiss()
        }

        binding.actionOk.setOnClickListener {
            clickListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                ?: dismiss()
        }

        // Set non cancelable
        isCancelable = false
    }
}
