/*
 * Wraps the launch of EditChannelPostActivity as an ActivityResultContract. A Parameter with the
 * channel id, post id and text becomes the launch Intent. An OK result is read back as the edited
 * ChannelPost, and any other result code gives null.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.ixdenex.android.domain.entity.social.channels.ChannelPost

class EditChannelPostContract : ActivityResultContract<EditChannelPostContract.Parameter, ChannelPost?>() {

    data class Parameter(val channelId: String, val postId: String, val postText: String)

    override fun createIntent(context: Context, input: Parameter): Intent {
        return EditChannelPostActivity.createIntent(context, input.channelId, input.postId, input.postText)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ChannelPost? {
        return if (resultCode == Activity.RESULT_OK) {
            // The extra under this key holds the whole ChannelPost as a Serializable, not just an
            // id.
            intent!!.getSerializableExtra("edited_post_id") as ChannelPost
        } else null
    }
}
