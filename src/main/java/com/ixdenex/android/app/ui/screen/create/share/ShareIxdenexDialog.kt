/*
 * Shows a full-screen dialog for sharing a rendered video and, for each target button, builds a
 * send intent carrying the video file or opens a helper flow. The companion show method packs the
 * project and video path into the fragment arguments, and lazy properties read them back on first
 * use; the dismiss listener is assigned directly rather than through arguments. Most targets go
 * through shareToPackage, which logs analytics, limits the intent from buildShareIntent to one
 * package and launches it, while email and SMS hand a file Uri to ShareIntentHelper. The back key,
 * cancel, and the back and done buttons only notify the listener, leaving the actual dismissal to
 * it.
 */
package com.ixdenex.android.app.ui.screen.create.share

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import butterknife.ButterKnife
import butterknife.OnClick

import com.ixdenex.android.R
import com.ixdenex.android.app.data.analytics.EventAnalytics
import com.ixdenex.android.app.data.analytics.ScreenViewAnalytics
import com.ixdenex.android.app.data.util.showToast as say
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.app.util.ShareIntentHelper
import com.ixdenex.android.model.IxdenexProject

import java.io.File

class ShareIxdenexDialog : DialogFragment() {
    interface DismissListener {
        fun onDismiss()
    }

    companion object {
        fun show(manager: FragmentManager, videoPath: String?, project: IxdenexProject?, listener: ShareIxdenexDialog.DismissListener) {
            val shareDialog = ShareIxdenexDialog()
            shareDialog.arguments = bundleOf("project" to project, "video_path" to videoPath)
            shareDialog.listener = listener
            shareDialog.show(manager, "ShareIxdenexDialog")
        }
    }

    /**
     * Set only by show and cleared in onDestroyView, so the dialog stops referring to the caller
     * once its view is gone; every onDismiss call is skipped while it is null.
     */
    private var listener: DismissListener? = null

    private val videoPath: String? by lazy { requireArguments().getString("video_path") }
    /**
     * Null when no path was passed; whether the file exists is checked at each share, not here.
     */
    private val videoFile: File? by lazy { videoPath?.let { File(it) } }
    /**
     * The as? cast gives null rather than throwing when the argument is absent or of another type.
     */
    private val project: IxdenexProject? by lazy { requireArguments().getSerializable("project") as? IxdenexProject }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialogView: View = inflater.inflate(R.layout.dialog_share_ixdenex, null, false)
        // Remove default title bar
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.ixdenex_bg_color_light)))
        ButterKnife.bind(this, dialogView)
        // Taps outside are ignored, and a cancel only notifies the listener.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnCancelListener { listener?.onDismiss() }
        ScreenViewAnalytics.logScreenView("Share Screen")
        EventAnalytics.logShareScreenOpened()

        return dialogView
    }

    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The event action is not inspected, so every back key event reaches the listener;
        // returning true consumes every key, which keeps the dialog from closing itself.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                listener?.onDismiss()
            }
            true
        }
    }

    @OnClick(R.id.back_swipe)
    fun backToProjectScreen() {
        listener?.onDismiss()
    }

    @OnClick(R.id.done_sharing)
    fun doneSharing() {
        listener?.onDismiss()
    }

    @OnClick(R.id.more_share_option)
    fun openMoreShareOption() {
        val shareIntent = buildShareIntent()

        startActivity(Intent.createChooser(shareIntent, getString(R.string.label_share_to)))
    }

    /**
     * Starts the intent from the host activity; if no activity matches, for example when the
     * target package is not installed, a toast naming appName is shown instead.
     */
    fun launchShareIntent(appName: String, intent: Intent) {
        try {
            requireActivity().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            requireContext().say(getString(R.string.label_not_installed, appName))
        }
    }

    @OnClick(R.id.share_to_facebook)
    fun shareToFacebook() {
        shareToPackage("facebook", "com.facebook.katana")
    }

    @OnClick(R.id.share_to_instagram)
    fun shareToInstagram() {
        shareToPackage("instagram", "com.instagram.android")
    }

    @OnClick(R.id.share_to_email)
    fun shareToEmail() {
        // Uses a plain file Uri, not the FileProvider Uri from buildShareIntent; a missing path or
        // file shows an error dialog, and nothing is logged.
        val fileUri = videoFile?.takeIf { it.exists() }?.let { Uri.fromFile(it) }
        if (fileUri == null) {
            IxdenexDialogUtils.showMessageDialog(
                requireActivity(),
                null,
                getString(R.string.message_error_no_video_file),
                null
            )
            return
        }
        ShareIntentHelper.shareViaEmail(activity, "", null, null, fileUri)
        trackShare("email")
    }

    @OnClick(R.id.share_to_sms)
    fun shareToSMS() {
        val fileUri = videoFile?.takeIf { it.exists() }?.let { Uri.fromFile(it) }
        if (fileUri == null) {
            IxdenexDialogUtils.showMessageDialog(
                requireActivity(),
                null,
                getString(R.string.message_error_no_video_file),
                null
            )
            return
        }
        ShareIntentHelper.shareViaSms(activity, "", null, fileUri, "video/mp4")
        trackShare("sms")
    }

    @OnClick(R.id.share_to_messenger)
    fun shareToMessenger() {
        shareToPackage("messenger", "com.facebook.orca")
    }

    @OnClick(R.id.share_to_snapchat)
    fun shareToSnapChat() {
        // Logged before the tutorial opens, so the share is counted even if the user never reaches
        // Snapchat.
        trackShare("snapchat")
        SnapVideoDialog.show(childFragmentManager)
    }

    @OnClick(R.id.share_to_twitter)
    fun shareToTwitter() {
        shareToPackage("twitter", "com.twitter.android")
    }

    @OnClick(R.id.share_to_whatsapp)
    fun shareToWhatsApp() {
        shareToPackage("whatsapp", "com.whatsapp")
    }

    /**
     * Example: shareToPackage("twitter", "com.twitter.android") logs "twitter", then sends the
     * generic video intent only to that package, so a missing app ends in the toast from
     * launchShareIntent.
     */
    private fun shareToPackage(
        appName: String,
        packageName: String
    ) {
        trackShare(appName)
        val shareIntent = buildShareIntent().apply { setPackage(packageName) }
        launchShareIntent(appName, shareIntent)
    }

    private fun buildShareIntent(): Intent {
        val isFinishing = requireActivity().isFinishing
        val fileUri = videoFile?.takeIf { !isFinishing && it.exists() }?.let {
            FileProvider.getUriForFile(
                requireContext(),
                "com.ixdenex.android.provider",
                it
            )
        }

        return Intent(Intent.ACTION_SEND).apply {
            type = "video/*"
            fileUri?.let {
                putExtra(Intent.EXTRA_STREAM, it)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
    }

    /**
     * The source is always "editor"; the track name is null when there is no project or no
     * selected music.
     */
    private fun trackShare(shareTo: String) {
        EventAnalytics.logShare(
            shareTo,
            "editor",
            null,
            project?.selectedMusic?.trackName
        )
    }
}
