package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.ixdenex.EMPTY_IXDENEX_SIGNED_URL
import com.ixdenex.android.domain.entity.social.ixdenex.EMPTY_IXDENEX_URL
import com.ixdenex.android.domain.entity.social.ixdenex.EditIxdenexSignedUrl
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexUrl

/**
 * A missing signedUrl returns the shared EMPTY_IXDENEX_SIGNED_URL, not a new object with empty
 * fields.
 */
fun ACEditIxdenexSignedUrlResponse.convert(): EditIxdenexSignedUrl = signedUrl?.let {
    EditIxdenexSignedUrl(
        id = it.id ?: "",
        imageUrl = it.imageUrl.convert(),
        previewUrl = it.previewUrl.convert()
    )
} ?: EMPTY_IXDENEX_SIGNED_URL

/**
 * Nullable receiver: a null image or preview becomes EMPTY_IXDENEX_URL, and null strings become
 * "".
 */
fun ACIxdenexUrl?.convert(): IxdenexUrl = this?.let {
    IxdenexUrl(
        signedUrl = it.signedUrl ?: "",
        url = it.url ?: ""
    )
} ?: EMPTY_IXDENEX_URL
