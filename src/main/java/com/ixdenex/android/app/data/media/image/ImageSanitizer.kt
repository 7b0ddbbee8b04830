/*
 * Contract for re-encoding an image file to a target path, size and quality.
 */
package com.ixdenex.android.app.data.media.image

interface ImageSanitizer {
    suspend fun sanitizeAsync(
        sourcePath: String,
        targetPath: String,
        targetWidth: Int,
        targetHeight: Int,
        compressQuality: Int
    ): ImageSanitizerResults
}
