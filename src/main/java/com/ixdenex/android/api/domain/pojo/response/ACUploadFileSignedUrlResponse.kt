/*
 * Gson target wrapping the "files" array of signed upload targets.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

data class ACUploadFileSignedUrlResponse(
    @SerializedName("files") val files: List<ACUploadFileSignedUrlItem>
)
