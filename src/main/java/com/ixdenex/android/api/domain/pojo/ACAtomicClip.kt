/*
 * Holds one clip object as read by Gson from JSON, with each property bound to its JSON key
 * through SerializedName. Every constructor parameter has a default, so keys absent from the
 * payload keep those defaults. The instance is turned into the domain AtomicClip by the convert
 * extension.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * tags stays untyped so that convert can check the kind of its first element, String or ACClipTag.
 * privacy defaults to 1, which is passed to PrivacyCodes.mapToPrivacyCode.
 */
data class ACAtomicClip(
    @SerializedName("tags")
    val tags: List<Any>? = emptyList(),
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("owner_id")
    val ownerId: String? = null,
    @SerializedName("privacy")
    val privacy: Int = 1,
    @SerializedName("mime_type")
    val mimeType: String? = null,
    @SerializedName("file")
    val file: String? = null,
    @SerializedName("preview")
    val preview: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("created")
    val created: String? = null,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("banned")
    val banned: Boolean = false,
    @SerializedName("duration")
    val duration: Int = 0,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("is_favorite")
    val isFavorite: Boolean = false,
    @SerializedName("ixdenex_count")
    val ixdenexCount: Int = 0,
    @SerializedName("updated")
    val updated: String? = null,
    @SerializedName("source_id")
    val sourceId: String? = null,
    @SerializedName("aspect_ratio")
    val aspectRatio: String? = null,
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("height")
    val height: Int = 0
)
