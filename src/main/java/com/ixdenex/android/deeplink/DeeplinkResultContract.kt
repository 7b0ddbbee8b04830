package com.ixdenex.android.deeplink

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Builds the deeplink intent for the given link and returns the result intent
 * only when the launched screen finished with [Activity.RESULT_OK].
 */
class DeeplinkResultContract : ActivityResultContract<String, Intent?>() {
    /**
     * The analytics agent turns the link string into the intent.
     */
    override fun createIntent(context: Context, input: String): Intent {
        return Analytics.getAgent().buildDeepLinkIntent(input)!!
    }

    /**
     * Cancellation and an OK result without data both map to null, so callers cannot tell them
     * apart.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Intent? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            intent
        } else null
    }
}
