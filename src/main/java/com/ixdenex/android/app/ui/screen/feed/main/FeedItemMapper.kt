/*
 * Converts a repository FeedVideo into either a sponsored or a regular video UI model, chosen by
 * the isSponsored flag of its info. toUiModel works inside the info object's scope, fills missing
 * nullable fields with empty strings, empty lists, zeros or false, and builds clips and music
 * through the private helpers. Whether the viewer owns the video, whether the owner's follow state
 * is shown as a label and whether the more-options icon appears are worked out from the signed-in
 * user and the feed type passed in. withFollowState reuses the same label rule when the follow
 * state changes later.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import com.ixdenex.android.api.domain.pojo.ACAudio
import com.ixdenex.android.api.domain.pojo.Clip
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexBlockState
import com.ixdenex.android.model.IxdenexVideo
import javax.inject.Inject

/**
 * Maps repository feed entries to UI models. ixdenexShareIconCache is queried by video id on every
 * mapping, so a new mapping reflects its current state.
 */
class FeedItemMapper @Inject constructor(
    private val ixdenexShareIconCache: IxdenexBlockState
) {

    /**
     * The four profile feed types count as profile feeds; any other value, and null, do not.
     */
    private fun isProfileFeedType(feedType: FeedType?): Boolean {
        return when (feedType) {
            FeedType.PROFILE,
            FeedType.PROFILE_ITEM,
            FeedType.PROFILE_LIKED_IXDENEX,
            FeedType.PROFILE_FAVORITE_IXDENEX -> true
            else -> false
        }
    }

    /**
     * A null clip list gives an empty list; a clip without clipDetails keeps its id and start time
     * while every detail field falls back to an empty string, zero, false or an empty tag list.
     */
    private fun toFeedClips(clips: List<Clip>?): List<FeedClip> {
        return clips?.map {
            FeedClip(
                id = it.id,
                startTime = it.startTime.toLong(),
                mimeType = it.clipDetails?.mimeType.orEmpty(),
                file = it.clipDetails?.file.orEmpty(),
                preview = it.clipDetails?.preview.orEmpty(),
                thumbnail = it.clipDetails?.thumbnail.orEmpty(),
                duration = it.clipDetails?.duration ?: 0,
                ixdenexCount = it.clipDetails?.ixdenexCount ?: 0,
                isOriginal = it.clipDetails?.isOriginal ?: false,
                isPrivate = it.clipDetails?.isPrivate ?: false,
                isFavorite = it.clipDetails?.isFavorite ?: false,
                name = it.clipDetails?.name.orEmpty(),
                ownerId = it.clipDetails?.ownerId.orEmpty(),
                username = it.clipDetails?.username.orEmpty(),
                aspectRatio = it.clipDetails?.aspectRatio.orEmpty(),
                width = it.clipDetails?.width ?: 0,
                height = it.clipDetails?.height ?: 0,
                slugs = it.clipDetails?.tags ?: emptyList()
            )
        } ?: emptyList()
    }

    /**
     * Audio with a blank title is treated as no music, so the UI model gets null just as it does
     * for missing audio.
     */
    private fun toFeedMusic(audio: ACAudio?): FeedMusic? {
        return audio?.takeIf { it.title.isNotBlank() }?.let {
            FeedMusic(
                id = it.id,
                album = it.album,
                title = it.title,
                artist = it.artist,
                albumArtUrl = it.albumArtUrl,
                deeplink = it.deeplink,
                userOwnerId = it.userOwnerId
            )
        }
    }

    /**
     * The feedType parameter decides the following label and the option icon, while the video's
     * own feedType string from the info is copied as is, with null turned into an empty string.
     */
    fun toUiModel(
        feedVideo: FeedVideo,
        isFullScreen: Boolean,
        inMainTab: Boolean,
        feedType: FeedType
    ): FeedItem {
        val currentUser = UserAuth.getIxdenexUser()
        // Compares case-insensitively through Kotlin's nullable String equals: with nobody signed
        // in the left side is null, so the result is false unless the video's username is null
        // too.
        val isOwnUser = currentUser?.username
            .equals(feedVideo.info.user.username, ignoreCase = true)

        return feedVideo.info.run {
            // Sponsored entries take only the fields the sponsored layout uses, with the preview
            // image falling back to the still image for the background and bottom padding given
            // only inside the main tab.
            if (isSponsored) {
                SponsoredFeedUiModel(
                    videoId = id,
                    tagSet = tagSet ?: emptyList(),
                    owner = FeedOwner(user.id, user.username, user.image, country, isFollowing),
                    videoUrl = video,
                    clips = toFeedClips(clips),
                    owned = isOwnUser,
                    feedType = this.feedType ?: "",
                    recommendation = recommendation,
                    caption = caption,
                    avatarUrl = user.image,
                    backgroundUrl = preview ?: image,
                    footerDeeplink = deeplink,
                    footerDeeplinkText = deeplinkText,
                    createdAt = created,
                    needBottomPadding = inMainTab,
                    aspectRatio = IxdenexVideo.AspectRatio.valueOfCode(aspectRatio),
                    showMoreOptionIcon = isProfileFeedType(feedType),
                    optionType = feedType
                )
            } else {
                // The animation flags start as false on every mapping, so a freshly mapped model
                // always has those animations marked as not played; reportable is true when no
                // user is signed in or the video belongs to someone else.
                FeedVideoUiModel(
                    videoId = id,
                    owner = FeedOwner(user.id, user.username, user.image, country ?: "", isFollowing),
                    tagSet = tagSet ?: emptyList(),
                    clips = toFeedClips(clips),
                    videoUrl = video,
                    owned = isOwnUser,
                    feedType = this.feedType ?: "",
                    recommendation = recommendation,
                    caption = caption,
                    imageUrl = image,
                    previewUrl = preview,
                    isLiked = liked,
                    isSuperLiked = superLiked,
                    superLikeable = isSuperLikeable,
                    likeCount = likes.toLong(),
                    commentCount = comments.toLong(),
                    viewCount = views.toLong(),
                    isPrivate = privacy,
                    reportable = currentUser == null || !isOwnUser,
                    campaignBannerDeepLink = deeplink ?: "",
                    campaignBannerDeepLinkText = deeplinkText ?: "",
                    hasPlayedDeepLinkAnim = false,
                    isSensitive = isSensitiveContent,
                    isBlocked = isBlocked,
                    aspectRatio = IxdenexVideo.AspectRatio.valueOfCode(aspectRatio),
                    dimension = FeedVideoDimension(
                        width = feedVideo.info.data.dimensions?.width ?: 0,
                        height = feedVideo.info.data.dimensions?.height ?: 0
                    ),
                    music = data?.audio.let { toFeedMusic(it) },
                    hasClips = clips.isNullOrEmpty().not(),
                    channelNames = channels?.mapNotNull { it.name } ?: emptyList(),
                    channels = channels ?: emptyList(),
                    filePath = FeedFilePath(feedVideo.path, feedVideo.cachePath),
                    hasPlayedSharedAnim = false,
                    categorySlugs = categorySlugs,
                    customCategory = otherCategory,
                    createdAt = created,
                    isFullScreen = isFullScreen,
                    isLivestream = isLiveStream,
                    stream = streamUrl,
                    showAds = showAds,
                    shouldReloadShareIcon = ixdenexShareIconCache.isBlocked(id),
                    showMoreOptionIcon = isProfileFeedType(feedType),
                    isMuted = isMuted,
                    isFavorite = isFavorite,
                    magicTemplate = magicTemplate,
                    ixdenexLabel = ixdenexLabel,
                    showFollowingLabel = isFollowedOutsideFeed(isFollowing, feedType),
                    optionType = feedType
                )
            }
        }
    }

    /**
     * Shows the following label only for a followed owner seen outside the following feed and
     * outside profile feeds: a followed owner in any other feed type gives true, but the same
     * owner in FOLLOWING or PROFILE gives false.
     */
    fun isFollowedOutsideFeed(isFollowing: Boolean, feedType: FeedType): Boolean {
        return isFollowing && feedType != FeedType.FOLLOWING && !isProfileFeedType(feedType)
    }

    /**
     * A copy of the video with its owner's follow state changed and the following label worked
     * out again for the video's feed.
     */
    fun withFollowState(video: FeedVideoUiModel, isFollowing: Boolean): FeedVideoUiModel =
        video.copy(
            owner = video.owner.copy(isFollowing = isFollowing),
            showFollowingLabel = isFollowedOutsideFeed(isFollowing, video.optionType)
        )
}
