/*
 * One signed upload target parsed by Gson: a file type, its signed_url and a separate url, each
 * nullable.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

data class ACUploadFileSignedUrlItem(
    @SerializedName("file_type") val fileType: String? = null,
    @SerializedName("signed_url") val signedUrl: String? = null,
    @SerializedName("url") val url: String? = null
)
