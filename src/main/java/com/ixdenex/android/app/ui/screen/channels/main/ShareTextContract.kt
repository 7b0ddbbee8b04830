/*
 * Opens a system share chooser for a plain-text string, and the activity result gives the caller
 * no output.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ShareCompat

class ShareTextContract : ActivityResultContract<String, Unit>() {
    override fun createIntent(context: Context, input: String): Intent {
        return ShareCompat.IntentBuilder(context)
            .setType("text/plain")
            .setText(input)
            .createChooserIntent()
    }

    /**
     * Passes the result code and intent to handleResult; the output type is Unit, so no value
     * reaches the caller.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) {
        handleResult(resultCode, intent)
    }

    fun handleResult(resultCode: Int, intent: Intent?) {
    }
}
