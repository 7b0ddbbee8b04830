/*
 * Holds the display state of one video in the feed as a FeedItem that can be serialized. Most
 * properties are fixed when the model is built. A few vars, such as like state, like count,
 * sensitive reveal, read-more and livestream, are changed in place as the user interacts. Playback
 * reads streamUrl, which uses the stream value when it is set and otherwise videoUrl.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import com.ixdenex.android.api.domain.pojo.video.VideoTag
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLabel
import com.ixdenex.android.domain.entity.social.ixdenex.MagicTemplate
import com.ixdenex.android.domain.entity.social.ixdenex.MarketingAds
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation
import com.ixdenex.android.model.IxdenexVideo
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover only constructor parameters. Changing a var
 * such as isLiked or likeCount therefore changes equality and hashCode, which matters if the model
 * sits in a hash-based set or list diff, while isPaused does not. The stream parameter defaults to
 * videoUrl, so streamUrl differs from videoUrl only when a caller passes a different non-empty
 * stream. Passing null or an empty string yields videoUrl.
 */
data class FeedVideoUiModel(
    override val videoId: String,
    override val owner: FeedOwner,
    override val tagSet: List<VideoTag>,
    override val clips: List<FeedClip>,
    override val videoUrl: String,
    override val owned: Boolean,
    override val feedType: String,
    override val recommendation: Recommendation?,
    val caption: String,
    val imageUrl: String,
    val previewUrl: String,
    var isLiked: Boolean,
    var isSuperLiked: Boolean,
    val superLikeable: Boolean,
    var likeCount: Long,
    val commentCount: Long,
    val viewCount: Long,
    val isPrivate: Boolean,
    val reportable: Boolean,
    val campaignBannerDeepLink: String,
    val campaignBannerDeepLinkText: String,
    val hasPlayedDeepLinkAnim: Boolean,
    val isSensitive: Boolean,
    val isBlocked: Boolean,
    val aspectRatio: IxdenexVideo.AspectRatio,
    val dimension: FeedVideoDimension,
    val music: FeedMusic?,
    val hasClips: Boolean,
    val channelNames: List<String>,
    val channels: List<UGChannel>,
    val filePath: FeedFilePath,
    var openedSensitive: Boolean = false,
    val categorySlugs: List<String>,
    val customCategory: String,
    val createdAt: String,
    val isFullScreen: Boolean,
    var isLivestream: Boolean = false,
    private val stream: String? = videoUrl,
    val showAds: Boolean,
    val adsList: List<MarketingAds> = emptyList(),
    val hasPlayedSharedAnim: Boolean,
    val shouldReloadShareIcon: Boolean = false,
    val showMoreOptionIcon: Boolean,
    val isMuted: Boolean,
    val isFavorite: Boolean,
    var isReadMore: Boolean = true,
    val magicTemplate: MagicTemplate?,
    val ixdenexLabel: IxdenexLabel,
    val showFollowingLabel: Boolean,
    val optionType: FeedType
) : FeedItem(), Serializable {
    // Set while the user holds this video paused; shouldPlay reads it. Not part of equality.
    var isPaused: Boolean = false

    // Falls back to the video URL when no stream is set
    val streamUrl: String
        get() = if (!stream.isNullOrEmpty()) stream else videoUrl
}
