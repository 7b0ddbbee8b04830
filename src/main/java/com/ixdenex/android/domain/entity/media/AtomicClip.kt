/*
 * Holds one media clip's owner, privacy, file and image URLs, size and counters; its identity
 * rests only on id, so equality and hashing ignore every other field.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class AtomicClip(
    var tags: List<ClipTag> = listOf(),
    val name: String = "",
    var username: String? = null,
    var ownerId: String? = null,
    @PrivacyCode val privacy: PrivacyCodes,
    var mimeType: String? = null,
    var file: String? = null,
    var preview: String? = null,
    var thumbnail: String? = null,
    var created: String? = null,
    var source: String? = null,
    var banned: Boolean = false,
    var duration: Int = 0,
    var id: String = "",
    var isFavorite: Boolean = false,
    var ixdenexCount: Int = 0,
    var updated: String? = null,
    var sourceId: String? = null,
    var aspectRatio: String? = null,
    var width: Int = 0,
    var height: Int = 0
) : Serializable {
    // A video preview cannot serve as a thumbnail image, so fall back to the thumbnail then
    val thumbnailUrl: String?
        get() = preview?.let { if (it.endsWith(".mp4")) thumbnail else it } ?: thumbnail

    /**
     * Overrides the generated data-class equality: two clips with the same id are equal even when
     * tags, counts or URLs differ, so sets and lookups treat refreshed copies as one clip.
     */
    override fun equals(other: Any?): Boolean {
             return if (other is AtomicClip) {
                id == other.id
            } else {
                super.equals(other)
            }
    }

    /**
     * Hashes the id alone, to stay consistent with equals.
     */
    override fun hashCode(): Int = id.hashCode()
}
