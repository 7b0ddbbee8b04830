/*
 * Holds the signed upload URL and the plain access URL that Gson reads from the snake_case keys,
 * and convert copies them onto UserUploadableItemUrl as uploadUrl and accessUrl.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.social.user.UserUploadableItemUrl

data class ACUploadSignedUrl(
    @Expose
    @SerializedName("signed_url")
    var signedUrl: String? = null,
    @Expose
    @SerializedName("url")
    var url: String? = null
)

fun ACUploadSignedUrl.convert(): UserUploadableItemUrl {
    return UserUploadableItemUrl(
        uploadUrl = this.signedUrl,
        accessUrl = this.url
    )
}
