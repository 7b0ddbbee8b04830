/*
 * Shares a feed attachment, either a local video file or a link, to the destination the user
 * picked from an action sheet. share resolves the picked action to a ShareTarget. It sends files
 * to a Facebook story intent or a video send intent. It sends links to the Facebook share dialog,
 * SMS, email or a plain-text send intent. Intent routes end in launchChooser, which opens the
 * system chooser or, when a pinned package cannot handle the intent, its store listing. Share
 * dialog results come back only if the host fragment forwards its onActivityResult here, where
 * callbackManager hands them to callback.
 */
package com.ixdenex.android.app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.feed.core.FeedAttachment
import logging.Logger
import sharesheet.ShareSection
import java.io.File

class ShareFeedHelper(private val fragment: Fragment) {

    /**
     * Read once at construction, so the fragment must already be attached, since requireContext
     * throws IllegalStateException otherwise.
     */
    private val context = fragment.requireContext()

    private var shareDialog: ShareDialog? = null

    /**
     * Built on first use and cached, so callback is registered only once; deferring this also
     * means callbackManager and callback, declared further down, are initialized before they are
     * read.
     */
    private fun getShareDialog(): ShareDialog {
        val d = shareDialog ?: ShareDialog(fragment)
            .also { it.registerCallback(callbackManager, callback) }
            .also { shareDialog = it }

        return d
    }

    private val callbackManager = CallbackManager.Factory.create()
    private var onSuccessCallback: () -> Unit = {}
    private var onCancelCallback: () -> Unit = {}
    private var onErrorCallback: () -> Unit = {}

    /**
     * The authority must match a FileProvider declared in the manifest; getUriForFile throws
     * IllegalArgumentException for files outside its configured paths.
     */
    private fun getFileUri(path: String) = FileProvider.getUriForFile(context, "com.ixdenex.android.provider", File(path))

    private fun shareVideo(packageName: String?, path: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "video/*"
        // While the host activity is finishing, the chooser gets only the MIME type, with no file
        // or package attached.
        if (context is Activity && context.isFinishing) {
            launchChooser(intent, packageName)
        } else {
            val fileToShare = File(path)
            // A missing file leaves the intent without a stream and without a package, so the
            // chooser still opens with no package restriction.
            if (fileToShare.exists()) {
                val uri = getFileUri(path)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (packageName != null) intent.setPackage(packageName)
            }

            launchChooser(intent, packageName)
        }
    }

    private fun launchChooser(
        intent: Intent,
        packageName: String?,
    ) {
        try {
            // The chooser never throws when no app takes the intent, so an intent pinned to a
            // package that is not installed goes to the store listing below instead.
            if (intent.`package` != null && intent.resolveActivity(context.packageManager) == null) {
                throw ActivityNotFoundException()
            }
            context.startActivity(
                Intent.createChooser(
                    intent,
                    context.getString(R.string.label_share_to)
                )
            )
            // Runs as soon as the chooser starts, not when the user completes a share.
            onSuccessCallback.invoke()
        } catch (anf: ActivityNotFoundException) {
            // Tries the Play Store app first and falls back to the web listing if no app handles
            // market URIs.
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                // This launch has no catch, so a failure here propagates to the caller.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
    }

    private fun shareText(packageName: String?, link: FeedAttachment.Link) {
        val intent = Intent(Intent.ACTION_SEND)

        intent.type = "text/plain"

        // The shared text is the formatted prefix, a space, then the URL.
        var textToShare = context.getString(R.string.message_share_copies_prefix, link.authorName)
        textToShare += " ${link.url}"

        if (context is Activity && context.isFinishing) {
            launchChooser(intent, packageName)
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, textToShare)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (packageName != null) intent.setPackage(packageName)

            launchChooser(intent, packageName)
        }
    }

    private fun shareEmail(authorName: String, url: String) {
        var emailTextToShare = context.getString(R.string.message_share_copies_prefix, authorName)
        emailTextToShare += " $url"

        // ACTION_SENDTO with a mailto URI limits matches to email apps, and the text goes in the
        // subject rather than the body.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT, emailTextToShare
        )

        launchChooser(emailIntent, null)
    }

    private fun shareToFacebookStory(packageName: String?, path: String) {
        val uri = getFileUri(path)
        val appIdString = context.getString(R.string.facebook_api_key)
        val intent = Intent("com.facebook.stories.ADD_TO_STORY").apply {

            setDataAndType(uri, "video/*")
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            putExtra("com.facebook.platform.extra.APPLICATION_ID", appIdString)
        }
        // Launches only when an installed activity handles the add-to-story action; otherwise
        // nothing happens.
        val activity = context.packageManager?.resolveActivity(intent, 0)
        if (activity != null) {
            fragment.startActivityForResult(intent, 0)
        }
    }

    private fun shareLink(url: String) {
        val shareLinkContent = ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(url))
            .build()
        // AUTOMATIC lets the SDK choose how the dialog is shown, and the outcome arrives through
        // callback.
        getShareDialog().show(shareLinkContent, ShareDialog.Mode.AUTOMATIC)
    }

    private fun shareSms(
        authorName: String,
        url: String,
    ) {
        var smsTextToShare = context.getString(R.string.message_share_copies_prefix, authorName)
        smsTextToShare += " $url"

        // An smsto URI limits matches to messaging apps, and the text travels in the sms_body
        // extra.
        val smsIntent = Intent(Intent.ACTION_SENDTO)
        smsIntent.data = Uri.parse("smsto:")
        smsIntent.putExtra("sms_body", smsTextToShare)

        launchChooser(smsIntent, null)
    }

    /**
     * Lets the user pick where on Facebook to share: news feed or story. The picked action goes to
     * [onOptionClick].
     */
    fun showFacebookOptions(onOptionClick: (ShareSection.ShareAction) -> Unit) {
        val options = listOf(ShareTarget.FacebookFeedShareTarget, ShareTarget.FacebookStoryShareTarget).map {
            ShareSection.ShareAction(it.resourceId, it.iconRes, it.titleRes)
        }
        ActionSheet.create(
            listOf(ShareSection().apply { items = options }),
            listener = object : ActionSheet.ActionSheetListener {
                // The sheet is dismissed before the choice is passed on.
                override fun onActionSheetItemClick(item: ShareSection.ShareAction, dialog: ActionSheet) {
                    dialog.dismiss()
                    onOptionClick(item)
                }
            }
        ).showIfNotShown(fragment.childFragmentManager)
    }

    /**
     * Must be called from the host fragment's onActivityResult, or share dialog results never
     * reach callback.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    fun share(
        clickedItem: ShareSection.ShareAction,
        shareType: FeedAttachment,
    ) {
        // For example, a Link picked with SmsShareTarget goes to shareSms. When the id maps to no
        // ShareTarget, type is null, so files go to shareVideo and links to shareText with no
        // package. Attachments that are neither FilePath nor Link are ignored.
        val type = ShareTarget.fromResourceId(clickedItem.id)
        if (shareType is FeedAttachment.FilePath) {
            if (type == ShareTarget.FacebookStoryShareTarget) {
                shareToFacebookStory(type?.packageName, shareType.absolutePath)
            } else {
                shareVideo(type?.packageName, shareType.absolutePath)
            }
        } else if (shareType is FeedAttachment.Link) {
            if (type == ShareTarget.FacebookStoryShareTarget || type == ShareTarget.FacebookFeedShareTarget) {
                shareLink(shareType.url)
            } else if (type == ShareTarget.SmsShareTarget) {
                shareSms(shareType.authorName, shareType.url)
            } else if (type == ShareTarget.EmailShareTarget) {
                shareEmail(shareType.authorName, shareType.url)
            } else {
                shareText(type?.packageName, shareType)
            }
        }
    }

    /**
     * Logs each share dialog outcome and relays it to the matching private hook.
     */
    private val callback = object : FacebookCallback<Sharer.Result> {
        override fun onCancel() {
            Logger.log("ShareFeedHelper: cancel")
            onCancelCallback.invoke()
        }

        override fun onError(error: FacebookException) {
            Logger.exception(error)
            onErrorCallback.invoke()
        }

        override fun onSuccess(result: Sharer.Result) {
            Logger.log("ShareFeedHelper: success")
            onSuccessCallback.invoke()
        }
    }
}
