/*
 * Adapts DeleteChannelPostActivity to the Activity Result API: the input ids go into its launch
 * intent, and the result is the "deleted_id" extra on RESULT_OK or null for any other code, such
 * as cancel.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.delete

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class DeleteChannelPostContract : ActivityResultContract<DeleteChannelPostContract.Parameter, String?>() {
    data class Parameter(val channelId: String, val postId: String)

    override fun createIntent(context: Context, input: Parameter): Intent {
        return DeleteChannelPostActivity.createIntent(context, input.channelId, input.postId)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        return if (resultCode == Activity.RESULT_OK) intent!!.getStringExtra("deleted_id") else null
    }
}
