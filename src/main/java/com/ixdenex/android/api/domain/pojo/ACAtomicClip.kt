package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Every field has a default, so a missing key leaves tags empty, privacy at 1, flags false and
 * counts and sizes at zero. Text fields stay null here; convert() later swaps a null name or id
 * for an empty string.
 */
data class ACAtomicClip(
    @c_2("tags")
    val tags: List<Any>? = emptyList(),
    @c_2("name")
    val name: String? = null,
    @c_2("username")
    val username: String? = null,
    @c_2("owner_id")
    val ownerId: String? = null,
    @c_2("privacy")
    val privacy: Int = 1,
    @c_2("mime_type")
    val mimeType: String? = null,
    @c_2("file")
    val file: String? = null,
    @c_2("preview")
    val preview: String? = null,
    @c_2("thumbnail")
    val thumbnail: String? = null,
    @c_2("created")
    val created: String? = null,
    @c_2("source")
    val source: String? = null,
    @c_2("banned")
    val banned: Boolean = false,
    @c_2("duration")
    val duration: Int = 0,
    @c_2("id")
    val id: String? = null,
    @c_2("is_favorite")
    val isFavorite: Boolean = false,
    @c_2("ixdenex_count")
    val ixdenexCount: Int = 0,
    @c_2("updated")
    val updated: String? = null,
    @c_2("source_id")
    val sourceId: String? = null,
    @c_2("aspect_ratio")
    val aspectRatio: String? = null,
    @c_2("width")
    val width: Int = 0,
    @c_2("height")
    val height: Int = 0
)
