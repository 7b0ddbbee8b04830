/*
 * Serializable Gson model of one clip's media and ownership data. Each property has a
 * SerializedName that binds it to a snake_case JSON key. Default values let the class be built
 * with no arguments, and every nullable field starts as null.
 */
package com.ixdenex.android.app.model.pojo

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ClipDetails(
        @SerializedName("mime_type")
        var mimeType: String? = null,
        @SerializedName("file")
        var file: String = "",
        @SerializedName("preview")
        var preview: String? = null,
        @SerializedName("thumbnail")
        var thumbnail: String? = null,
        @SerializedName("duration")
        var duration: Int = 0,
        @SerializedName("ixdenex_count")
        var ixdenexCount: Int = 0,
        @SerializedName("is_original")
        var isOriginal: Boolean = false,
        @SerializedName("is_private")
        var isPrivate: Boolean = false,
        @SerializedName("is_favorite")
        var isFavorite: Boolean = false,
        @SerializedName("name")
        var name: String = "",
        @SerializedName("owner_id")
        var ownerId: String? = null,
        @SerializedName("username")
        var username: String? = null,
        @SerializedName("aspect_ratio")
        var aspectRatio: String? = null,
        @SerializedName("width")
        var width: Int = 0,
        @SerializedName("height")
        var height: Int = 0) : Serializable {
    /**
     * Returns preview when it is neither null nor empty, otherwise thumbnail, and an empty string
     * if thumbnail is null. For example, preview "" with thumbnail "t.jpg" gives "t.jpg", and both
     * null gives "".
     */
    fun getAnimatedOrStaticPreviewUrl(): String {
        return if (preview.isNullOrEmpty()) thumbnail ?: "" else preview ?: ""
    }
}
