/*
 * Holds a file type together with a signed URL and URL.
 */
package com.ixdenex.android.domain.entity.social.settings

data class UploadFileSignedUrlItem(
    val fileType: String,
    val signedUrl: String,
    val url: String
)
