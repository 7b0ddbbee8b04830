/*
 * Opens CameraActivity with the chosen directory as an extra and reads the recorded media location
 * back from the extras that come with the result.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class CameraResultContract : ActivityResultContract<CameraResultContract.Parameter, String?>() {
    override fun createIntent(context: Context, input: Parameter): Intent =
        Intent(context, CameraActivity::class.java)
            .apply {
                putExtra("selected_directory", input.targetDirectoryFilePath)
            }

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        if (resultCode != Activity.RESULT_OK || intent == null) {
            null
        } else {
            intent.extras?.getString("media_url")
        }

    data class Parameter(val targetDirectoryFilePath: String)
}
