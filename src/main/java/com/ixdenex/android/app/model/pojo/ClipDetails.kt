package com.ixdenex.android.app.model.pojo

import java.io.Serializable
import json.JsonKey

data class ClipDetails(
        @JsonKey("mime_type")
        var mimeType: String? = null,
        @JsonKey("file")
        var file: String = "",
        @JsonKey("preview")
        var preview: String? = null,
        @JsonKey("thumbnail")
        var thumbnail: String? = null,
        @JsonKey("duration")
        var duration: Int = 0,
        @JsonKey("ixdenex_count")
        var ixdenexCount: Int = 0,
        @JsonKey("is_original")
        var isOriginal: Boolean = false,
        @JsonKey("is_private")
        var isPrivate: Boolean = false,
        @JsonKey("is_favorite")
        var isFavorite: Boolean = false,
        @JsonKey("name")
        var name: String = "",
        @JsonKey("owner_id")
        var ownerId: String? = null,
        @JsonKey("username")
        var username: String? = null,
        @JsonKey("aspect_ratio")
        var aspectRatio: String? = null,
        @JsonKey("width")
        var width: Int = 0,
        @JsonKey("height")
        var height: Int = 0) : Serializable {
    /**
     * Prefers preview and falls back to thumbnail when preview is null or "". For example, preview
     * "" with thumbnail "t.jpg" gives "t.jpg". When both are null the result is "", never null.
     */
    fun getAnimatedOrStaticPreviewUrl(): String {
        // The inner "?: \"\"" only satisfies the non-null return type, because preview is
        // non-empty on that branch.
        return if (preview.isNullOrEmpty()) thumbnail ?: "" else preview ?: ""
    }
}
