/*
 * Holds one media item from a JSON API response: its media links, caption, counters, like and
 * follow flags, author, tags, channels, clips, and ad or livestream markers. Gson fills it by
 * matching JSON keys to properties, and instances can be passed through Java serialization.
 */
package com.ixdenex.android.api.domain.pojo

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ACIxdenexInfo(
    var id: String? = null,
    var video: String? = null,
    var image: String? = null,
    var preview: String? = null,
    var caption: String? = null,
    @SerializedName("aspect_ratio")
    var aspectRatio: String? = null,
    @SerializedName("is_private")
    var privacy: Boolean = false,
    @SerializedName("is_liked")
    var liked: Boolean = false,
    @SerializedName("is_superliked")
    var superLiked: Boolean = false,
    @SerializedName("is_superlikeable")
    var isSuperLikeable: Boolean = false,
    @SerializedName("is_sensitive_content")
    var isSensitiveContent: Boolean = false,
    @SerializedName("is_following")
    var following: Boolean = false,
    var country: String? = null,
    @SerializedName("deeplink")
    var deeplink: String? = null,
    @SerializedName("deeplink_text")
    var deeplink_text: String? = null,
    @SerializedName("view_count")
    var views: Int = 0,
    var likes: Int = 0,
    var votes: Int = 0,
    var comments: Int = 0,
    var created: String? = null,
    var user: ACUser? = null,
    var data: ACIxdenexInfoData? = null,
    @SerializedName("tag_set")
    var tagset: List<ACIxdenexTagSet> = emptyList(),
    var featured: Boolean? = false,
    @SerializedName("channels")
    var ixdenexChannelMembership: List<ACIxdenexChannelMembership> = emptyList(),
    @SerializedName("categories")
    var categorySlugs: List<String>? = emptyList(),
    @SerializedName("other_category")
    var otherCategory: String? = "",
    @SerializedName("feed_type")
    var feedType: String? = null,
    @SerializedName("clips")
    var clips: List<ACIxdenexClip>? = null,
    @SerializedName("total_clips")
    var totalClips: Int = 0,
    @SerializedName("clips_next")
    var nextClipsUrl: String? = null,
    @SerializedName("dynamic_label")
    var dynamicLabel: String? = null,
    @SerializedName("show_ads")
    var showAds: Boolean = false,
    var stream: String? = null,
    @SerializedName("is_livestream")
    var isLiveStream: Boolean = false,
    @SerializedName("is_ad")
    val isSponsored: Boolean = false,
    @SerializedName("recommendation_metadata")
    var recommendation: ACRecommendation? = null,
    @SerializedName("is_muted")
    val isMuted: Boolean = false,
    @SerializedName("is_favorite")
    val isFavorite: Boolean = false,
    @SerializedName("magic_template")
    val magicTemplate: ACMagicTemplate? = null,
    @SerializedName("label")
    val label: ACLabel? = null
) : Serializable
