/*
 * Shows a tutorial dialog with an image and a button that launches the Snapchat app, or a toast if
 * it cannot be launched. The view comes from the layout passed to the constructor and is bound
 * through a delegate. onCreateDialog removes the title before any content is set, then
 * onViewCreated sets the background, cancel behaviour, image size and click handlers. The buttons
 * and cancel all end in dismissAllowingStateLoss.
 */
package com.ixdenex.android.app.ui.screen.create.share

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToast as say
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.util.DisplayUtils
import com.ixdenex.android.databinding.DialogSnapVideoBinding

import viewbinding.viewBinding

class SnapVideoDialog : DialogFragment(R.layout.dialog_snap_video) {
    private val binding: DialogSnapVideoBinding by viewBinding(DialogSnapVideoBinding::bind)

    companion object {
        fun show(manager: FragmentManager?) {
            val dialog = SnapVideoDialog()
            // The !! makes a null manager throw here.
            dialog.show(manager!!, SnapVideoDialog::class.java.name)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature has to run before the dialog's content is added, so it is done when the
        // dialog is created rather than in onViewCreated.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val version = Build.VERSION.SDK_INT
        // From API 23 the theme-aware getColor is called with a null theme; older versions use the
        // single-argument form.
        if (version >= Build.VERSION_CODES.M) {
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(
                    resources.getColor(
                        R.color.ixdenex_bg_color_light,
                        null
                    )
                )
            )
        } else {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.ixdenex_bg_color_light)))
        }

        // Outside taps are ignored, while the back key cancels and so dismisses.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnCancelListener { dismissDialog() }

        // Update width and height params
        val layoutParams = binding.imageTutorial.layoutParams
        val screenSize = DisplayUtils.getScreenDimension(view.context)
        // Example: on a 1080x1920 screen the image gets height 960 and width 1080 - 135 = 945,
        // seven eighths of the width.
        layoutParams.height = screenSize.height / 2
        layoutParams.width = screenSize.width - screenSize.width / 8
        binding.imageTutorial.layoutParams = layoutParams

        // Builds an android.resource Uri pointing at the raw resource by its integer id in this
        // package and passes it to loadImage as a string.
        binding.imageTutorial.loadImage(Uri.parse("android.resource://" + view.context.packageName + "/" + R.raw.snap_video).toString())
        binding.buttonOpenSnapchat.setOnClickListener { openSnapchat() }
        binding.buttonClose.setOnClickListener { dismissDialog() }
    }

    fun dismissDialog() {
        // Allowing state loss keeps a dismiss after onSaveInstanceState from throwing
        // IllegalStateException.
        dismissAllowingStateLoss()
    }

    fun openSnapchat() {
        // getLaunchIntentForPackage returns null when the app is not installed or has no launcher
        // activity; the dialog is dismissed afterward whether or not the launch worked.
        launchOrFallback(
            "Snapchat",
            requireActivity().packageManager.getLaunchIntentForPackage("com.snapchat.android")
        )
        dismissDialog()
    }

    fun launchOrFallback(appName: String?, intent: Intent?) {
        // A null intent and a failed start both produce the same toast naming appName.
        if (intent == null) {
            requireContext().say(
                getString(R.string.label_not_installed, appName)
            )
        } else {
            try {
                requireActivity().startActivity(intent)
            } catch (activityNotFound: ActivityNotFoundException) {
                requireContext().say(
                    getString(
                        R.string.label_not_installed,
                        appName
                    )
                )
            }
        }
    }
}
