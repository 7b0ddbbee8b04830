package com.ixdenex.android.app.ui.screen.snoop.view

import androidx.fragment.app.FragmentManager
import com.ixdenex.android.app.data.model.pojo.ChallengeEntryPreview
import com.ixdenex.android.app.domain.common.navigation.Navigator
import com.ixdenex.android.app.model.pojo.Comment
import com.ixdenex.android.app.model.pojo.User

/**
 * The single challenge entry screen (SnoopPreviewVideoFragment), as its presenter drives it:
 * the entry's video, its comments, the vote flow and the user's kash. Reason codes: 521 not
 * signed in, 768 entry gone, 769 comment gone; others are the HTTP / load error codes.
 */
interface SnoopFeedViewController : com.ixdenex.android.dvpc.core.SnoopFeedViewController {
    fun getChildFragmentManager(): FragmentManager

    fun getNavigator(): Navigator?

    fun onKashProgressChanged(progress: Double)

    fun onVoteDisabled()

    fun onVoteCleared()

    fun onRefreshFinished()

    fun onChallengeDeleted()

    fun onVideoLoaded(preview: ChallengeEntryPreview)

    fun onVideoLoadFailed(failReason: Int)

    fun onEntryUnavailable()

    fun onVideoStatusChanged(preview: ChallengeEntryPreview, status: Int)

    /** The entry's video is on the device: playback starts. */
    fun onVideoResumed(preview: ChallengeEntryPreview)

    fun onUserLoaded(user: User)

    fun onVoteFailed(reason: Int)

    fun onVoteLoginRequired()

    fun showDeleteFailedDialog(failReason: Int)

    fun onCommentFieldDisabled()

    fun onVideoLoadingStarted(reason: Int)

    fun onCommentAdded(comment: Comment)

    fun onCommentUpdated(comment: Comment, reason: Int)

    /** A comment being posted: listed at the end at once. */
    fun onCommentInserted(comment: Comment)

    fun onCommentFailed(comment: Comment?, reason: Int)

    fun onCommentsLoaded(reason: Int)

    /** The first page of comments, oldest first; [refreshed]: earlier pages remain. */
    fun onCommentListLoaded(comments: List<Comment>, refreshed: Boolean)

    /** An earlier page of comments, listed before those shown; [refreshed]: earlier pages remain. */
    fun onMoreCommentsLoaded(comments: List<Comment>?, refreshed: Boolean)

    fun onCommentCleared()

    fun onCommentStateChanged(comment: Comment)

    fun onCommentDeleted(comment: Comment)

    fun setCommentPanelExpanded(expanded: Boolean)

    fun showTotalKash(pendingKash: Int)

    fun onLoadingStarted(reason: Int)
}
