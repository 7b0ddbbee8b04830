/*
 * Gson-mapped wrapper holding the signed upload URL read from the JSON "image" key.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACProfilePicSignedUrl(
    @SerializedName("image") var imageUrl: ACUploadSignedUrl? = null
)
