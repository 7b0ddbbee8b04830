package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showCustomToast
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import java.util.UUID

private fun copyToClipboard(activity: Activity, text: String, toastMessage: String) {
    (activity.getSystemService(Activity.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(
        ClipData.newPlainText(UUID.randomUUID().toString(), text)
    )
    // Runs even when the safe cast above yields null, so the toast can appear although nothing was
    // copied.
    activity.showCustomToast(message = toastMessage, activity = activity)
}

/**
 * Lists the package names of activities handling ACTION_SEND for dataType. A null context or
 * package manager gives an empty list.
 */
fun Context?.queryPackages(dataType: String, option: Int = 0) : List<String> {
    return if (this != null) {
        val takeShare = Intent(Intent.ACTION_SEND, null)
        takeShare.type = dataType
        val resInfo = this.packageManager?.queryIntentActivities(takeShare, option)
        // Entries with a null package name are dropped, and a null query result gives an empty
        // list.
        resInfo?.map {
            it.activityInfo.packageName
        }?.filterNotNull() ?: emptyList()
    } else {
        emptyList()
    }
}

private fun startShareChooser(
    activity: Activity,
    intent: Intent,
    packageName: String?
) {
    try {
        activity.startActivity(
            Intent.createChooser(
                intent,
                activity.getString(R.string.label_share_to)
            )
        )
    } catch (exception: ActivityNotFoundException) {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (exception: ActivityNotFoundException) {
            // An ActivityNotFoundException from this last attempt propagates to the caller.
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        ("https://play.google.com/store/apps/details?id=" +
                                packageName)
                    )
                )
            )
        }
    }
}

fun Activity.shareTo(targetId: Int, message: String, onOthers: (String) -> Unit) {
    // SMS and email are matched by ShareTarget resource ids; every other id passes the unchanged
    // message to onOthers.
    if(targetId == ShareTarget.SmsShareTarget.resourceId) {
        sendSms(this, message)
    } else if (targetId == ShareTarget.EmailShareTarget.resourceId) {
        sendEmail(this, message)
    } else {
        onOthers(message)
    }
}

/**
 * Same dispatch as shareTo, except that any other target copies the message and shows
 * clipboardToastMessage.
 */
fun Activity.shareWithFallback(targetId: Int, message: String, clipboardToastMessage: String) {
    if(targetId == ShareTarget.SmsShareTarget.resourceId) {
        sendSms(this, message)
    } else if (targetId == ShareTarget.EmailShareTarget.resourceId) {
        sendEmail(this, message)
    } else {
        copyToClipboard(this, message, clipboardToastMessage)
    }
}

private fun sendEmail(activity: Activity, text: String) {
    val intent = Intent(Intent.ACTION_SENDTO)
    // The mailto: URI names no recipient, and the subject extra is empty.
    intent.data = Uri.parse("mailto:")
    intent.putExtra(Intent.EXTRA_SUBJECT, "")
    intent.putExtra(Intent.EXTRA_TEXT, text)

    startShareChooser(activity, intent, null)
}

private fun sendSms(activity: Activity, text: String) {
    val intent = Intent(Intent.ACTION_SENDTO)
    // The smsto: URI has no number; the text goes in the "sms_body" extra.
    intent.data = Uri.parse("smsto:")
    intent.putExtra("sms_body", text)

    startShareChooser(activity, intent, null)
}
