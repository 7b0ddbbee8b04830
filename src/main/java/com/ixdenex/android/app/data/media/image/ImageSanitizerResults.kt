/*
 * Outcome of one sanitize call, echoing back its source and target paths.
 */
package com.ixdenex.android.app.data.media.image

data class ImageSanitizerResults(
    val isSuccess: Boolean,
    val sourcePath: String,
    val targetPath: String
)
