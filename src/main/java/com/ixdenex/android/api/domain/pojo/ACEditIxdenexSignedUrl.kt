/*
 * Gson model for a signed-URL reply: an id plus nullable image and preview URL objects.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACEditIxdenexSignedUrl(
    @SerializedName("uuid") val id: String?,
    @SerializedName("image") val imageUrl: ACIxdenexUrl?,
    @SerializedName("preview") val previewUrl: ACIxdenexUrl?
)
