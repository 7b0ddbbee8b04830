/*
 * Turns a DebugInfo into a plain-text feedback email and passes it to DialogUtils.sendEmail,
 * reaching the Activity only through a WeakReference. If the Activity has been collected, nothing
 * is sent. A null debugInfo still sends the email, with an empty body.
 */
package com.ixdenex.android.app.data.interactors.system

import android.app.Activity
import com.ixdenex.android.R
import com.ixdenex.android.app.util.DialogUtils
import com.ixdenex.android.domain.entity.system.DebugInfo
import java.lang.ref.WeakReference

/**
 * A helper class for launching email feedback from debug info.
 * @see sendFeedbackEmail
 */
class DebugInfoFeedbackSender(private val activityRef: WeakReference<Activity>) {

    fun sendFeedbackEmail(debugInfo: DebugInfo?) {
        // get() returns null once the Activity is gone, and then the whole send is skipped.
        activityRef.get()?.let {
            val subject = it.getString(R.string.label_setting_feedback)
            // When debugInfo is null, the elvis below supplies the empty body instead of skipping
            // the email.
            val body = debugInfo?.run {
                buildString {
                    append("App Name: ${appBuild.applicationName}\n")
                    append("App Version: ${appBuild.applicationVersionNumber}\n")
                    append("Build Version: ${appBuild.applicationBuildVersionNumber}\n")
                    append("Manufacturer: ${device.manufacturer}\n")
                    append("Model: ${device.model}\n")
                    append("System Version: ${device.systemVersion}\n")
                    append("Language: ${device.language}\n")
                    append("Country: ${device.country}\n")
                    append("Network: ${device.networkClass}\n")
                    // The last line has no trailing newline, and it joins the device and
                    // advertising IDs with a slash.
                    append("Support ID: ${device.deviceId}/${device.advertisingId}")
                }
            } ?: ""
            DialogUtils.sendEmail(it, "feedback@support.example", body, subject)
        }
    }
}
