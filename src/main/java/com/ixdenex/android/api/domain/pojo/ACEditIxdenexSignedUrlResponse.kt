package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * signedUrl may be null, in which case convert() returns EMPTY_IXDENEX_SIGNED_URL.
 */
data class ACEditIxdenexSignedUrlResponse(
    @c_2("ixdenex") val signedUrl: ACEditIxdenexSignedUrl?
)
