package com.ixdenex.android.app.ui.screen.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.ixdenex.android.domain.entity.social.channels.UGChannel

class SocialLandingContract : ActivityResultContract<UGChannel, UGChannel?>() {
    /**
     * The result comes from this field, not from the returned intent. It holds the last input
     * given to createIntent.
     */
    private var pendingChannel: UGChannel? = null

    override fun createIntent(context: Context, input: UGChannel): Intent {
        // Hold on to this channel as the result.
        pendingChannel = input
        return SocialLandingActivity.createIntent(context)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): UGChannel? {
        // Any result code other than RESULT_OK, including a cancel, gives null.
        return if (resultCode != Activity.RESULT_OK) {
            null
        } else {
            pendingChannel
        }
    }
}
