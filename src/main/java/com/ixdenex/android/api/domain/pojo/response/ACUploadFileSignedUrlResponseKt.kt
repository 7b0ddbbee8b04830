/*
 * Converts signed upload targets into domain items, one output per input, in the same order.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.domain.entity.social.settings.UploadFileSignedUrlItem

fun ACUploadFileSignedUrlItem.convert(): UploadFileSignedUrlItem {
    // Each null field becomes an empty string, so the domain item holds no nulls.
    return UploadFileSignedUrlItem(
        fileType ?: "",
        signedUrl ?: "",
        url ?: ""
    )
}

fun List<ACUploadFileSignedUrlItem>.convert(): List<UploadFileSignedUrlItem> {
    return map { it.convert() }
}
