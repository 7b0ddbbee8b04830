package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * signedUrl may be null, in which case convert() returns EMPTY_IXDENEX_SIGNED_URL.
 */
data class ACEditIxdenexSignedUrlResponse(
    @SerializedName("ixdenex") val signedUrl: ACEditIxdenexSignedUrl?
)
