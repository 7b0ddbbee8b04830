package com.ixdenex.android.api.domain.pojo.response

import me.c_2

/**
 * All three fields may be null; convert turns each null into an empty string.
 */
data class ACUploadFileSignedUrlItem(
    @c_2("file_type") val fileType: String? = null,
    @c_2("signed_url") val signedUrl: String? = null,
    @c_2("url") val url: String? = null
)
