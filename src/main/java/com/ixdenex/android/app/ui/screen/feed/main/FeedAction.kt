/*
 * Defines the closed set of feed actions, each a data class carrying the item it concerns plus any
 * extra detail, or an object with no payload. Because the class is sealed, a when expression over
 * FeedAction can be exhaustive without an else branch, so adding a subclass makes each such
 * expression fail to compile until it handles the new case.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import com.ixdenex.android.component.metrics.Type

sealed class FeedAction {
    /**
     * Play and pause carry a FeedItem, while the other item-bound actions carry a
     * FeedVideoUiModel.
     */
    data class PlayClicked(val data: FeedItem) : FeedAction()

    data class PauseClicked(val data: FeedItem) : FeedAction()

    data class FollowUser(val data: FeedVideoUiModel) : FeedAction()

    data class UserClicked(val data: FeedVideoUiModel) : FeedAction()

    data class ShareClicked(val data: FeedVideoUiModel) : FeedAction()

    data class ShareAnimated(val data: FeedVideoUiModel) : FeedAction()

    /**
     * Besides the video, carries a metrics Type.UIComponent value.
     */
    data class MusicClicked(val data: FeedVideoUiModel, val type: Type.UIComponent) : FeedAction()

    data class OnUseTemplate(val data: FeedVideoUiModel) : FeedAction()

    data class RemixClicked(val data: FeedVideoUiModel) : FeedAction()

    /**
     * clipId is nullable, so handlers must cope with a missing clip id.
     */
    data class ActiveClipClicked(
        val data: FeedVideoUiModel,
        val clipId: String?,
    ) : FeedAction()

    data class HashtagClicked(val data: FeedVideoUiModel, val hashtag: String) : FeedAction()

    data class MentionClicked(val data: FeedVideoUiModel, val mention: String) : FeedAction()

    /**
     * Carries both the like state and whether a double tap produced it, so the two can be told
     * apart.
     */
    data class ToggleLike(
        val data: FeedVideoUiModel,
        val isLiked: Boolean,
        val doubleTap: Boolean
    ) : FeedAction()

    data class LikeCountClicked(val data: FeedVideoUiModel) : FeedAction()

    data class SuperLikeClicked(val data: FeedVideoUiModel) : FeedAction()

    data class SuperLikeInfoClicked(val data: FeedVideoUiModel) : FeedAction()

    data class CommentClicked(val data: FeedVideoUiModel) : FeedAction()

    data class CampaignClicked(val data: FeedVideoUiModel) : FeedAction()

    /**
     * Holds only the deeplink string and no feed item.
     */
    data class SponsorDeeplinkClicked(val deeplink: String) : FeedAction()

    data class ChannelClicked(val data: FeedVideoUiModel) : FeedAction()

    data class FullScreenClicked(val data: FeedVideoUiModel) : FeedAction()

    data class ShowSensitive(val data: FeedVideoUiModel) : FeedAction()

    data class SkipSensitive(val data: FeedVideoUiModel) : FeedAction()

    data class AdsClicked(val data: FeedVideoUiModel, val ads: String) : FeedAction()

    /** The retry button of the item's error view. */
    object ScreenRetry : FeedAction()

    /**
     * A singleton with no payload, so every use compares equal.
     */
    object Empty : FeedAction()
}
