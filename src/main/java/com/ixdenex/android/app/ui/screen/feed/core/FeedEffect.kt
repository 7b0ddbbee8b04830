/*
 * Describes one-time effects for the feed screen as subclasses of a sealed class, so each outcome
 * carries only the data needed to react to it. Most operations come as a success and a failure
 * pair, and the failure variant usually adds the Throwable. Because the hierarchy is sealed, a
 * Kotlin when over FeedEffect can be exhaustive, and adding a subclass makes such a when fail to
 * compile until the new case is handled.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation
import event.ChannelChangeEvent
import sharesheet.ShareSection

/**
 * Objects here hold no data, so every use of one is the same instance, and comparing them with ==
 * works like identity.
 */
sealed class FeedEffect {
    object Dismiss : FeedEffect()
    object Retry : FeedEffect()

    data class CommonErrorView(
        val throwable: Throwable
    ) : FeedEffect()

    data class ShowSuperLikedIxdenex(
        val video: FeedVideoUiModel
    ) : FeedEffect()

    /**
     * Keeps the video alongside the error so the failure can be linked to the item the user acted
     * on.
     */
    data class ShowFailedToSuperLikeIxdenex(
        val video: FeedVideoUiModel,
        val throwable: Throwable
    ) : FeedEffect()

    data class ShowLikedIxdenex(
        val video: FeedVideoUiModel
    ) : FeedEffect()

    data class ShowFailedToLikeIxdenex(
        val video: FeedVideoUiModel,
        val throwable: Throwable
    ) : FeedEffect()

    data class ShowUnlikedIxdenex(
        val video: FeedVideoUiModel
    ) : FeedEffect()

    data class ShowFailedToUnlikeIxdenex(
        val video: FeedVideoUiModel,
        val throwable: Throwable
    ) : FeedEffect()

    /**
     * Progress is a raw Float, and its range is not set here, so whoever creates and reads it must
     * agree on the scale.
     */
    data class SharePreparing(
        val variant: FeedDownloadProgressDialog.Variant,
        val progress: Float
    ) : FeedEffect()

    /**
     * ShareReady carries a FeedAttachment, but DownloadReady below does not.
     */
    data class ShareReady(
        val clickedItem: ShareSection.ShareAction,
        val video: FeedVideoUiModel,
        val shareType: FeedAttachment
    ) : FeedEffect()

    data class ShareFailed(
        val throwable: Throwable
    ) : FeedEffect()

    data class DownloadPreparing(
        val variant: FeedDownloadProgressDialog.Variant,
        val progress: Float
    ) : FeedEffect()

    data class DownloadReady(
        val clickedItem: ShareSection.ShareAction,
        val video: FeedVideoUiModel
    ) : FeedEffect()

    data class DownloadFailed(
        val throwable: Throwable
    ) : FeedEffect()

    data class ShowShareableCopyLink(
        val url: String
    ) : FeedEffect()

    data class ShowFailedToLoadShareableLink(
        val throwable: Throwable
    ) : FeedEffect()

    data class ShowDeletedIxdenex(
        val feedVideo: FeedVideoUiModel
    ) : FeedEffect()

    /**
     * Unlike the other failure variants, this one carries no Throwable, only the video.
     */
    data class ShowFailedToDeleteIxdenex(
        val feedVideo: FeedVideoUiModel
    ) : FeedEffect()

    data class ShowFailedToFollowUser(
        val videoId: String,
        val throwable: Throwable
    ) : FeedEffect()

    /**
     * Recommendation is nullable, so handlers must cope when no recommendation comes with a
     * follow.
     */
    data class ShowUserFollowed(
        val videoId: String,
        val feedType: String,
        val feedOwnerId: String,
        val recommendation: Recommendation?
    ) : FeedEffect()

    data class ShowChangedIxdenexPrivacy(
        val video: FeedVideoUiModel
    ) : FeedEffect()

    data class ShowFailedToChangeIxdenexPrivacy(
        val video: FeedVideoUiModel,
        val throwable: Throwable
    ) : FeedEffect()

    data class ShowReportedIxdenex(
        val video: FeedVideoUiModel,
        val reason: String,
        val desc: String
    ) : FeedEffect()

    /**
     * Repeats the reason and description from ShowReportedIxdenex, so the same report can be shown
     * or sent again.
     */
    data class ShowFailedToReportIxdenex(
        val video: FeedVideoUiModel,
        val reason: String,
        val desc: String,
        val throwable: Throwable
    ) : FeedEffect()
    data class ShowFeedbackSuggestionSuccess(
        val text: String,
        val isRating: Boolean
    ) : FeedEffect()

    data class ShowFeedbackSuggestionFailed(
        val text: String,
        val throwable: Throwable
    ) : FeedEffect()

    object Back : FeedEffect()
    /**
     * The uri is nullable, so a deeplink handler has to deal with a missing target.
     */
    data class Deeplink(val uri: String?) : FeedEffect()
    object Reload : FeedEffect()
    object Finish : FeedEffect()
    object Close : FeedEffect()
    data class PlayPauseVideo(val playVideo: Boolean) : FeedEffect()
    data class StartEditorForRemix(val draft: Draft): FeedEffect()
    /**
     * Status is a bare Boolean, and its meaning is set by whoever creates and reads this effect.
     */
    data class UpdatePrivacyStatusSuccess(val status: Boolean, val video: FeedVideoUiModel) : FeedEffect()
    data class ChannelChanged(val event: ChannelChangeEvent) : FeedEffect()
    object UnblockEffect : FeedEffect()
}
