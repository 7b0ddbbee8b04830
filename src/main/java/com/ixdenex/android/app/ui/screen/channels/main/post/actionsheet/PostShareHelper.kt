/*
 * Sends an already generated link to the share option picked in the action sheet. share sends both
 * Facebook targets to the Facebook share dialog and SMS and email to shareTo. Every other item
 * becomes a plain-text ACTION_SEND intent, pinned to the package named in the item's extras when
 * one is given. When a pinned package cannot be resolved, the user is sent to that app's store
 * listing: first through the market scheme, then through the web store page. The context must be
 * an Activity for the dialog and shareTo paths, because it is cast to Activity there.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.actionsheet

import javax.inject.Inject
import dagger.hilt.android.qualifiers.ActivityContext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.shareTo
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import logging.Logger
import sharesheet.ShareSection

class PostShareHelper @Inject constructor(@ActivityContext private val context: Context) {

    private fun shareText(packageName: String?, sharedContent: String) {
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, sharedContent)
            // With no package the intent stays open, so the chooser lists every app that accepts
            // text/plain.
            packageName?.let {
                setPackage(it)
            }
        }.let {
            openChooser(it, packageName)
        }
    }

    private fun openChooser(intent: Intent, packageName: String?) {
        try {
            // The chooser never throws when no app takes the intent, so an intent pinned to a
            // package that is not installed goes to the store listing below instead.
            if (packageName != null && intent.resolveActivity(context.packageManager) == null) {
                throw ActivityNotFoundException()
            }
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.label_share_to)))
        } catch (err: ActivityNotFoundException) {
            // A market URI needs an installed store app; without one, the second catch opens the
            // same listing as a web page.
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (err: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
    }

    private fun showShareDialog(
        url: String
    ) {
        val content = ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build()
        ShareDialog(context as Activity).apply {
            // A new CallbackManager is created for each dialog, and the result is only passed to
            // ShareCallback for logging.
            registerCallback(CallbackManager.Factory.create(), ShareCallback())
        }.also {
            it.show(content, ShareDialog.Mode.AUTOMATIC)
        }
    }

    fun share(item: ShareSection.ShareAction, url: String) {
        // The extras value under "action_sheet_data" is taken as the target package name; it is
        // null when there are no extras or no such key.
        val packageName: String? = item.extras?.get("action_sheet_data") as String?
        when (item.id) {
            // Story and feed targets both get the same link-content dialog, which uses automatic
            // mode to choose how it is shown.
            ShareTarget.FacebookStoryShareTarget.resourceId,
            ShareTarget.FacebookFeedShareTarget.resourceId -> showShareDialog(url)
            ShareTarget.SmsShareTarget.resourceId,
            ShareTarget.EmailShareTarget.resourceId -> {
                (context as Activity).shareTo(item.id, url) { }
            }
            else -> {
                shareText(packageName, url)
            }
        }
    }

    /**
     * Cancellation is logged at debug level and errors at error level, while success needs no
     * follow-up.
     */
    private class ShareCallback : FacebookCallback<Sharer.Result> {
        override fun onCancel() {
            Logger.debug("post share cancelled")
        }

        override fun onError(error: FacebookException) {
            Logger.error(error)
        }

        override fun onSuccess(result: Sharer.Result) {
        }
    }
}
