/*
 * Holds one video post's data as a mutable, Serializable data class: media URLs, counts, viewer
 * flags, author and related metadata. The computed preview picks which image URL to show, and
 * normalizedId gives a dash-free form of the id.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

import com.ixdenex.android.domain.entity.social.channels.IxdenexChannelMembership
import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable

/**
 * As a data class, equals and hashCode cover every constructor property, so changing a var after
 * storing an instance in a hash-based collection changes its hash.
 */
data class IxdenexInfo(
    var id: String? = null,
    var videoUrl: String? = null,
    var thumbnailUrl: String? = null,
    var previewUrl: String? = null,
    var caption: String? = null,
    var aspectRatio: String? = null,
    var privacy: Boolean = false,
    var liked: Boolean = false,
    var superLiked: Boolean = false,
    var isSuperLikeable: Boolean = false,
    var deeplink: String? = null,
    var deeplinkText: String? = null,
    var viewsCount: Int = 0,
    var likesCount: Int = 0,
    var votesCount: Int = 0,
    var commentsCount: Int = 0,
    var created: String? = null,
    var user: User? = null,
    var width: Int = 0,
    var height: Int = 0,
    var audio: List<IxdenexAudio> = arrayListOf(),
    var official: Boolean = false,
    var featured: Boolean = false,
    var following: Boolean = false,
    var tags: List<String?> = arrayListOf(),
    var country: String? = null,
    var ixdenexChannelMembership: List<IxdenexChannelMembership> = emptyList(),
    var categorySlugs: List<String> = emptyList(),
    var otherCategory: String = "",
    var feedType: String? = null,
    var isSensitiveContent: Boolean = false,
    var isBlocked: Boolean = false,
    var clips: List<String>? = null,
    var nextClipsUrl: String? = null,
    var totalClips: Int = 0,
    var originalClips: List<String>? = null,
    var dynamicLabel: String? = null,
    var streamUrl: String? = null,
    var isLiveStream: Boolean = false,
    val isSponsored: Boolean = false,
    var showAds: Boolean = false,
    var recommendation: Recommendation? = null,
    val isMuted: Boolean = false,
    var isFavorite: Boolean = false,
    var magicTemplate: MagicTemplate? = null,
    val ixdenexLabel: IxdenexLabel = IxdenexLabel.None,
) : Serializable {
    // Falls back to the thumbnail for hidden content, a missing preview or a video preview.
    val preview: String
        get() {
            // Inside this initializer, previewUrl still refers to the property, because the local
            // val is not in scope until its declaration completes.
            val previewUrl = if (isSensitiveContent || isBlocked) {
                thumbnailUrl
            } else if (previewUrl.isNullOrBlank()) {
                thumbnailUrl
            } else {
                // The check is case-sensitive: "clip.mp4" falls back to thumbnailUrl, while
                // "clip.MP4" or "img.jpg" is returned as is.
                if (previewUrl?.endsWith(".mp4") == true) {
                    thumbnailUrl
                } else {
                    previewUrl
                }
            }
            // If the chosen URL is null, for example a missing thumbnail, the result is an empty
            // string, so preview is never null.
            return previewUrl ?: ""
        }

    fun normalizedId(): String? {
        // For example, an id of "a1-b2-c3" becomes "a1b2c3"; a null id stays null.
        return this.id?.replace("-", "")
    }
}
