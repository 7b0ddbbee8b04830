/*
 * Wraps the create-post screen as an activity-result contract: the input is a channel id, and the
 * output is the created ChannelPost on RESULT_OK or null otherwise.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.ixdenex.android.domain.entity.social.channels.ChannelPost

class CreateChannelPostContract : ActivityResultContract<String, ChannelPost?>() {
    override fun createIntent(context: Context, input: String): Intent {
        return CreateChannelPostActivity.createIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ChannelPost? {
        return if (resultCode == Activity.RESULT_OK) {
            // Relies on the activity setting RESULT_OK only together with a created_post extra; a
            // null intent here would throw.
            intent!!.getSerializableExtra("created_post") as ChannelPost
        } else {
            null
        }
    }
}
