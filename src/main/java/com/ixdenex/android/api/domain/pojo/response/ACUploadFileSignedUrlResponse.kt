package com.ixdenex.android.api.domain.pojo.response

import me.c_2

/**
 * files has no default and is non-nullable, so every construction must supply it.
 */
data class ACUploadFileSignedUrlResponse(
    @c_2("files") val files: List<ACUploadFileSignedUrlItem>
)
