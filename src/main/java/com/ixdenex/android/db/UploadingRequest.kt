/*
 * Stores a draft's upload request as JSON with a finished flag; @Keep protects it from shrinking.
 */
package com.ixdenex.android.db

import androidx.annotation.Keep

@Keep
data class UploadingRequest(
    val isFinished: Boolean,
    val requestObjectJson: String,
    val draftId: String
)
