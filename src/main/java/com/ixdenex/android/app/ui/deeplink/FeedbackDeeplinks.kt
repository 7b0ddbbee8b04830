/*
 * Opens the general feedback dialog directly when the caller is already MainLandingActivity, and
 * otherwise launches that activity carrying a "general_feedback_deeplink" extra set to true.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity

object FeedbackDeeplinks {
    @DeepLink
    @JvmStatic
    fun launchGeneralFeedback(context: Context): Intent {
        return if (context is MainLandingActivity) {
            context.displayGeneralFeedbackDialog()
            // The dialog has already been shown, so a blank Intent is returned.
            Intent()
        } else {
            Intent(context, MainLandingActivity::class.java).apply {
                putExtras(
                    bundleOf(
                        "general_feedback_deeplink" to true
                    )
                )
            }
        }
    }
}
