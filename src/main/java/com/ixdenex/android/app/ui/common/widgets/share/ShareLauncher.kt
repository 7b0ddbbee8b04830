/*
 * Turns a VideoShareResult into an outgoing share. share() first records an analytics event, then
 * picks a path from the attachment kind and the chosen ShareTarget. Links go to the Facebook link
 * dialog, an SMS or email draft, or a plain-text send, while file paths go to a Facebook story or
 * a video send. The text, video, SMS and email paths build an Intent and hand it to
 * startShareChooser, which falls back to launching the intent directly or to the store page of the
 * target package. Files are exposed to other apps only as FileProvider content URIs.
 */
package com.ixdenex.android.app.ui.common.widgets.share

import javax.inject.Inject
import dagger.hilt.android.qualifiers.ActivityContext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import analytics.Analytics
import app.analytics.events.AnalyticsEvent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser as getLoggedInUser
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.feed.core.FeedAttachment
import com.ixdenex.android.component.metrics.Source
import logging.Logger
import com.facebook.share.Sharer
import java.io.File

class ShareLauncher @Inject constructor(@ActivityContext private val context: Context) {

    /**
     * Wraps the path as a content URI under the app's provider authority; FileProvider throws
     * IllegalArgumentException when the file lies outside the paths configured for that authority.
     */
    private fun fileUriFor(path: String): Uri {
        return FileProvider.getUriForFile(context, "com.ixdenex.android.provider", File(path))
    }

    private fun shareText(
        packageName: String?,
        text: String
    ) {
        // The body is the shared prefix string, formatted with the logged-in user's name, followed
        // by a space and the link text.
        val message = context.getString(R.string.message_share_copies_prefix, getLoggedInUser()?.name) + " $text"
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, message)
            // With a package name the send goes only to that app; without one, any app handling
            // text/plain can be picked in the chooser.
            if (packageName != null) {
                setPackage(packageName)
            }
        }
        startShareChooser(intent, packageName)
    }

    private fun shareVideo(
        packageName: String?,
        path: String
    ) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "video/*"
        }

        // If the activity is being destroyed then stop and just start
        // the basic intent.
        (context as? Activity)?.let {
            if (it.isFinishing) {
                startShareChooser(intent, packageName)
                return
            }
        }

        // The stream, the read grant and the package pin are added only when the file is on disk;
        // for a missing file the chooser still opens, with no attachment and no pinned package.
        val file = File(path)
        if (file.exists()) {
            intent.putExtra(Intent.EXTRA_STREAM, fileUriFor(path))
            // Without this grant the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (packageName != null) {
                intent.setPackage(packageName)
            }
        }

        startShareChooser(intent, packageName)
    }

    private fun startShareChooser(intent: Intent, packageName: String?) {
        try {
            // The chooser never throws when no app takes the intent, so an intent pinned to a
            // package that is not installed goes to the fallbacks below instead.
            if (intent.`package` != null && intent.resolveActivity(context.packageManager) == null) {
                throw ActivityNotFoundException()
            }
            context.startActivity(
                Intent.createChooser(intent, context.getString(R.string.label_share_to))
            )
        } catch (e: ActivityNotFoundException) {
            // Reached when the chooser cannot start or the pinned package does not resolve. In the
            // second case this check fails again, so a pinned package that is not installed leads
            // to its store page: first through the market: scheme, and if no app handles that,
            // through the web store URL.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
            }
        }
    }

    private fun shareByEmail(
        subject: String
    ) {
        // Same prefixed message as shareText, sent as the subject; ACTION_SENDTO with a bare
        // mailto: URI matches only email apps.
        val message = context.getString(R.string.message_share_copies_prefix, getLoggedInUser()?.name) + " $subject"
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_SUBJECT, message)
        }
        startShareChooser(intent, null)
    }

    private fun shareToFacebookStory(path: String) {
        val type = "video/*"
        val file = fileUriFor(path)

        val appId = context.getString(R.string.facebook_api_key)
        // Hands the video URI to the Facebook story composer with this app's Facebook id;
        // assigning flags replaces any existing flags rather than adding to them.
        val intent = Intent("com.facebook.stories.ADD_TO_STORY").apply {
            setDataAndType(file, type)
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            putExtra("com.facebook.platform.extra.APPLICATION_ID", appId)
        }
        // Nothing happens when no activity handles the story intent; the context must be an
        // Activity here for startActivityForResult.
        if (context.packageManager?.resolveActivity(intent, 0) != null) {
            (context as Activity).startActivityForResult(intent, 0)
        }
    }

    private fun shareLinkToFacebook(
        link: String
    ) {
        val content = ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(link))
            .build()

        // The dialog needs an Activity as its host, and AUTOMATIC mode lets the SDK choose how the
        // dialog is shown.
        ShareDialog(context as Activity).apply {
            registerCallback(CallbackManager.Factory.create(), FacebookShareCallback())
        }.show(content, ShareDialog.Mode.AUTOMATIC)
    }

    private fun shareBySms(subject: String) {
        // Same prefixed message as shareText, placed in the sms_body extra of an smsto: intent so
        // only messaging apps match.
        val message = context.getString(R.string.message_share_copies_prefix, getLoggedInUser()?.name) + " $subject"
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("smsto:")
            putExtra("sms_body", message)
        }
        startShareChooser(intent, null)
    }

    fun share(videoShareResult: VideoShareResult) {
        val feedAttachment = videoShareResult.shareType
        val shareOption = videoShareResult.shareOption
        val videoInfo = videoShareResult.videoInfo
        // The event is tracked before dispatch, so it is recorded even when the share later falls
        // back; videoId becomes an empty string when the id is null, and song is the title of the
        // first audio entry, or null when there is none.
        Analytics.getEventTrackers().track(
            AnalyticsEvent.ShareVideo(
                platform = shareOption.resourceId,
                source = Source.SharePanelPopUp,
                videoId = videoInfo.id.orEmpty(),
                song = videoInfo.audio.firstOrNull()?.title,
                recommendation = videoInfo.recommendation,
            )
        )

        // Handle the share action
        when (feedAttachment) {
            is FeedAttachment.Link -> {
                // Both Facebook targets send a link through the same dialog, so a link never
                // reaches shareToFacebookStory.
                if (shareOption == ShareTarget.FacebookStoryShareTarget ||
                    shareOption == ShareTarget.FacebookFeedShareTarget
                ) {
                    shareLinkToFacebook(feedAttachment.url)
                } else if (shareOption == ShareTarget.SmsShareTarget) {
                    shareBySms(feedAttachment.url)
                } else if (shareOption == ShareTarget.EmailShareTarget) {
                    shareByEmail(feedAttachment.url)
                } else {
                    // Any other target sends plain text, pinned to the target's package when it
                    // has one.
                    shareText(shareOption.packageName, feedAttachment.url)
                }
            }
            is FeedAttachment.FilePath -> {
                // Only the story target gets the Facebook file path; every other target, Facebook
                // feed included, sends the video through shareVideo.
                if (shareOption == ShareTarget.FacebookStoryShareTarget) {
                    shareToFacebookStory(feedAttachment.absolutePath)
                } else {
                    shareVideo(shareOption.packageName, feedAttachment.absolutePath)
                }
            }
        }
    }

    /**
     * Success is ignored; cancellation and errors are only logged and never reach the caller.
     */
    class FacebookShareCallback internal constructor() : FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result) {}

        override fun onCancel() {
            Logger.instance.log("post share cancelled")
        }

        override fun onError(error: FacebookException) {
            Logger.instance.error(error)
        }
    }
}
