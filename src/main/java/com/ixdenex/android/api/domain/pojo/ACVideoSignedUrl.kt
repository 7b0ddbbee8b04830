/*
 * Gson model of signed upload URLs under the keys "image", "video" and "preview", plus an upload
 * uuid. Any of them may be null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACVideoSignedUrl(
    @SerializedName("image")
    var imageUrl: ACUploadSignedUrl? = null,
    @SerializedName("video")
    var videoUrl: ACUploadSignedUrl? = null,
    @SerializedName("preview")
    var previewUrl: ACUploadSignedUrl? = null,
    @SerializedName("uuid")
    var uuid: String? = null
)
