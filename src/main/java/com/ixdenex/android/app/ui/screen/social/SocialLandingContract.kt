package com.ixdenex.android.app.ui.screen.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.ixdenex.android.domain.entity.social.channels.UGChannel

class SocialLandingContract : ActivityResultContract<UGChannel, UGChannel?>() {
    /**
     * Holds the last input given to createIntent. The result comes from the returned intent, which
     * carries that input back; this field is used only when the intent does not.
     */
    private var pendingChannel: UGChannel? = null

    override fun createIntent(context: Context, input: UGChannel): Intent {
        // Hold on to this channel as the result.
        pendingChannel = input
        return SocialLandingActivity.createIntent(context).putExtra("channel", input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): UGChannel? {
        // Any result code other than RESULT_OK, including a cancel, gives null.
        return if (resultCode != Activity.RESULT_OK) {
            null
        } else {
            intent?.getSerializableExtra("channel") as? UGChannel ?: pendingChannel
        }
    }
}
