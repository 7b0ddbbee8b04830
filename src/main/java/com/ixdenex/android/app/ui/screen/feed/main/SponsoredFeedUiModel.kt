/*
 * Holds the values for one feed entry as read-only properties, extending FeedItem and implementing
 * Serializable. Equality, hashing and the string form are written by hand over all eighteen
 * constructor properties: the eight FeedItem overrides plus the ten fields of its own. As a
 * result, two instances built from the same values compare equal and hash alike. Serializing an
 * instance also serializes each property, so it succeeds only when every property's type can be
 * serialized.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import com.ixdenex.android.api.domain.pojo.video.VideoTag
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation
import com.ixdenex.android.model.IxdenexVideo.AspectRatio
import java.io.Serializable

class SponsoredFeedUiModel(
    override val videoId: String,
    override val tagSet: List<VideoTag>,
    override val owner: FeedOwner,
    override val videoUrl: String,
    override val clips: List<FeedClip>,
    override val owned: Boolean,
    override val feedType: String,
    override val recommendation: Recommendation?,
    val caption: String,
    val avatarUrl: String,
    val backgroundUrl: String,
    val footerDeeplink: String?,
    val footerDeeplinkText: String?,
    val createdAt: String,
    val needBottomPadding: Boolean,
    val aspectRatio: AspectRatio,
    val showMoreOptionIcon: Boolean,
    val optionType: FeedType
) : FeedItem(), Serializable {
    /**
     * Compares property by property in declaration order and returns false at the first
     * difference; nullable fields such as recommendation and footerDeeplink match when both are
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SponsoredFeedUiModel) return false

        if (videoId != other.videoId) return false
        if (tagSet != other.tagSet) return false
        if (owner != other.owner) return false
        if (videoUrl != other.videoUrl) return false
        if (clips != other.clips) return false
        if (owned != other.owned) return false
        if (feedType != other.feedType) return false
        if (recommendation != other.recommendation) return false
        if (caption != other.caption) return false
        if (avatarUrl != other.avatarUrl) return false
        if (backgroundUrl != other.backgroundUrl) return false
        if (footerDeeplink != other.footerDeeplink) return false
        if (footerDeeplinkText != other.footerDeeplinkText) return false
        if (createdAt != other.createdAt) return false
        if (needBottomPadding != other.needBottomPadding) return false
        if (aspectRatio != other.aspectRatio) return false
        if (showMoreOptionIcon != other.showMoreOptionIcon) return false
        if (optionType != other.optionType) return false

        return true
    }

    /**
     * Combines the same eighteen properties that equals checks, so equal instances always get
     * equal hashes; each step multiplies the running value by 31 before adding the next property's
     * hash.
     */
    override fun hashCode(): Int {
        var result = videoId.hashCode()
        result = 31 * result + tagSet.hashCode()
        result = 31 * result + owner.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + clips.hashCode()
        // Booleans add 1 for true and 0 for false, so with a running value of 2 this step gives 63
        // when owned is true and 62 when it is false.
        result = 31 * result + (if (owned) 1 else 0)
        result = 31 * result + feedType.hashCode()
        // A null recommendation contributes 0, the same null handling used for both footer fields
        // below.
        result = 31 * result + (recommendation?.hashCode() ?: 0)
        result = 31 * result + caption.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + backgroundUrl.hashCode()
        result = 31 * result + (footerDeeplink?.hashCode() ?: 0)
        result = 31 * result + (footerDeeplinkText?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (if (needBottomPadding) 1 else 0)
        result = 31 * result + aspectRatio.hashCode()
        result = 31 * result + (if (showMoreOptionIcon) 1 else 0)
        result = 31 * result + optionType.hashCode()
        return result
    }

    /**
     * Labels videoId as id; the output includes the URLs and caption as they are.
     */
    override fun toString(): String {
        return "SponsoredFeedUiModel(id=$videoId, tagSet=$tagSet, owner=$owner, videoUrl=$videoUrl, " +
                "clips=$clips, owned=$owned, feedType=$feedType, recommendation=$recommendation, " +
                "caption=$caption, avatarUrl=$avatarUrl, backgroundUrl=$backgroundUrl, " +
                "footerDeeplink=$footerDeeplink, footerDeeplinkText=$footerDeeplinkText, " +
                "createdAt=$createdAt, needBottomPadding=$needBottomPadding, aspectRatio=$aspectRatio, " +
                "showMoreOptionIcon=$showMoreOptionIcon, optionType=$optionType)"
    }

}
