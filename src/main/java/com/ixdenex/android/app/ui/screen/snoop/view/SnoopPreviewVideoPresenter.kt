/*
 * Drives the single challenge entry screen through SnoopFeedViewController. onStart calls load,
 * which fetches the entry and its first comment page only while their reload flags are set, and
 * loadKash, which fetches the balance for signed-in users. Each reload flag is cleared before its
 * request and set again on failure, so the next load retries only what failed; the screen can also
 * set the flags to force a fetch. Comment paging state is shared by load and addComment. Posting
 * works on one Comment object that the view lists at once and is later told to update. codeOf
 * turns errors into the view's reason codes.
 */
package com.ixdenex.android.app.ui.screen.snoop.view

import android.view.View
import app.mvp.WeakRefViewPresenter
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeEntryCommentInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeEntryInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeListInteractor.LoadException
import com.ixdenex.android.app.data.interactors.social.challenge.KashBalanceInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.KashInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.VoteInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.VoteStorageInteractor
import com.ixdenex.android.app.data.interactors.social.feed.ChallengeEntryListInteractor
import com.ixdenex.android.app.data.interactors.social.user.UserInteractor
import com.ixdenex.android.app.data.model.pojo.ChallengeEntryPreview
import com.ixdenex.android.app.data.network.download.DownloadManager
import com.ixdenex.android.app.domain.common.core.UseCaseExecutor
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs
import com.ixdenex.android.app.model.pojo.Comment
import com.ixdenex.android.app.model.pojo.User
import com.ixdenex.android.app.model.repository.ChallengeEntryRepository
import com.ixdenex.android.app.ui.screen.social.SocialLandingActivity
import com.ixdenex.android.dvpc.core.PresenterContract

/**
 * One challenge entry ([entryId] of the challenge [challengeId]): loads the entry (through the
 * challenge entry API the feed uses; fetching it counts a view) and its comments, fetches its video
 * when the player asks, posts / deletes comments, opens the vote dialog and shows the user's kash.
 */
class SnoopPreviewVideoPresenter(
    private val challengeId: String?,
    private val entryId: String?,
    private val userInteractor: UserInteractor,
    private val entryListInteractor: ChallengeEntryListInteractor,
    private val kashInteractor: KashInteractor,
    private val entryRepository: ChallengeEntryRepository,
    private val kashBalanceInteractor: KashBalanceInteractor,
    private val downloadManager: DownloadManager,
    private val voteInteractor: VoteInteractor,
    private val commentInteractor: ChallengeEntryCommentInteractor,
    private val entryInteractor: ChallengeEntryInteractor,
    private val voteStorage: VoteStorageInteractor,
    private val kashStorage: VoteStorageInteractor,
    private val executor: UseCaseExecutor,
    private val analytics: AnalyticsInteractor
) : WeakRefViewPresenter<SnoopFeedViewController>(), PresenterContract,
    LMSnoopPreviewVideoPlayerView.VideoStateListener {

    /**
     * Whether the next load fetches the entry. It starts true, so the first onStart loads it, and
     * it turns true again when that fetch fails.
     */
    private var reloadVideo = true
    /**
     * Whether the next load fetches the first comment page. Like reloadVideo, it is cleared when
     * the request goes out and restored on failure.
     */
    private var reloadComments = true
    /**
     * The last comment page fetched, starting at 1. addComment asks for commentPage + 1.
     */
    private var commentPage = 1
    /**
     * Whether older pages remain, as the last comment response reported. While it is false,
     * addComment does nothing.
     */
    private var hasMoreComments = false
    /**
     * Guards against overlapping page requests from repeated taps on the earlier comments row.
     */
    private var loadingMoreComments = false
    /**
     * The last known balance, 0 before any success. It is shown again when a balance fetch fails.
     */
    private var kash = 0
    /**
     * The loaded entry. It stays null until load succeeds, and requestVote does nothing while it
     * is null.
     */
    private var entry: ACIxdenexInfo? = null

    /**
     * Runs on every start. Entry and comments load only when flagged, while the balance is asked
     * for each time for signed-in users.
     */
    override fun onStart() {
        load()
        loadKash()
    }

    /**
     * Marks the entry to be fetched again by the next load.
     */
    fun setReloadVideo(reload: Boolean) {
        reloadVideo = reload
    }

    /**
     * Marks the first comment page to be fetched again by the next load.
     */
    fun setReloadComments(reload: Boolean) {
        reloadComments = reload
    }

    /** The entry and / or its first comment page, as far as they are marked to load again. */
    fun load() {
        // Without an entry id nothing can load, and the view gets 768, the entry-gone code.
        val id = entryId ?: return view.onVideoLoadFailed(768)
        if (reloadVideo) {
            // Cleared before the request, so a second load while this one runs does not fetch
            // again. The error callback sets it back.
            reloadVideo = false
            executor.execute({ entryInteractor.loadEntry(id) }, { entry ->
                this.entry = entry
                // The preview carries the repository's local video path. It is deletable only when
                // the entry's user is the signed-in user.
                view.onVideoLoaded(ChallengeEntryPreview(entry, entryRepository.getVideoFile(entry).path,
                    deletable = userInteractor.isCurrentUser(entry.user)))
            }, { error ->
                reloadVideo = true
                // A 404 becomes 768 (entry gone). Any other code passes through, including 256 for
                // errors that are not LoadException.
                view.onVideoLoadFailed(if (codeOf(error) == 404) 768 else codeOf(error))
            })
        }
        if (reloadComments) {
            reloadComments = false
            // Always page 1. Success resets commentPage, so the next addComment asks for page 2.
            executor.execute({ commentInteractor.loadComments(id, 1) }, { (comments, hasMore) ->
                commentPage = 1
                hasMoreComments = hasMore
                // hasMore goes to the view as refreshed, which keeps the earlier comments row
                // while older pages remain.
                view.onCommentListLoaded(comments, hasMore)
            }, { reloadComments = true })
        }
    }

    /** The "earlier comments" row: the next (older) page, listed before those shown. */
    fun addComment() {
        val id = entryId ?: return
        // Ignored while no older page exists or one is in flight. Example: after page 1 reports
        // hasMore, a tap asks for page 2, and later taps are dropped until it returns.
        if (!hasMoreComments || loadingMoreComments) return
        loadingMoreComments = true
        // The page requested is one past the last page fetched.
        executor.execute({ commentInteractor.loadComments(id, commentPage + 1) }, { (comments, hasMore) ->
            loadingMoreComments = false
            // Advances only on success, so page 2 leads to a request for page 3. On failure only
            // the in-flight flag clears, and the same page is asked for again.
            commentPage++
            hasMoreComments = hasMore
            view.onMoreCommentsLoaded(comments, hasMore)
        }, { loadingMoreComments = false })
    }

    private fun loadKash() {
        // Signed-out users get neither a balance request nor a showTotalKash call.
        if (!userInteractor.isLoggedIn()) return
        // The loaded value is converted with toInt. On failure the last known kash is shown again,
        // so the view gets a figure either way.
        executor.execute({ kashBalanceInteractor.loadBalance() }, {
            kash = it.toInt()
            view.showTotalKash(kash)
        }, { view.showTotalKash(kash) })
    }

    /**
     * A LoadException's own code, otherwise 256. Callers remap 401 and 404 to the view's codes.
     */
    private fun codeOf(error: Throwable): Int = (error as? LoadException)?.code ?: 256

    /** Lists the comment at once as posting, then as posted (or failed, to retry). */
    fun postComment(text: String) {
        val id = entryId ?: return
        // Built before the sign-in check so the failure callback can carry it. It holds the text,
        // the posting flag and a user with only the current username, and it has no id yet.
        val comment = Comment().apply {
            this.text = text
            posting = true
            user = User().apply { username = userInteractor.getUsername() }
        }
        // A signed-out user's comment is never listed, and the view gets it with 521.
        if (!userInteractor.isLoggedIn()) return view.onCommentFailed(comment, 521)
        // Listed before the request, so it shows at once (at half opacity in CommentAdapter while
        // posting).
        view.onCommentInserted(comment)
        // Logged for every attempt, including resends.
        analytics.logEvent("challenge_entry_comment")
        // Both callbacks change this same instance, so the view can find the listed comment by
        // identity. On success it also gains the server id and creation time.
        executor.execute({ commentInteractor.postComment(id, text) }, { posted ->
            comment.id = posted.id
            comment.created = posted.created
            comment.posting = false
            // Reason 0 on success.
            view.onCommentUpdated(comment, 0)
        }, { error ->
            comment.posting = false
            // Marked failed so the list offers its retry menu. A 401 becomes 521 (not signed in),
            // and other codes pass through.
            comment.failed = true
            view.onCommentUpdated(comment, if (codeOf(error) == 401) 521 else codeOf(error))
        })
    }

    /** A failed comment again (the screen has taken the failed copy off the list). */
    fun resendComment(comment: Comment) {
        // Posts a new Comment carrying the same text, and the failed object is not reused. Null
        // text is sent through orEmpty.
        postComment(comment.text.orEmpty())
    }

    fun deleteComment(comment: Comment) {
        val id = entryId ?: return
        // A comment without a server id is only removed from the view, with no request.
        val commentId = comment.id ?: return view.onCommentDeleted(comment)
        executor.execute({ commentInteractor.deleteComment(id, commentId) }, { view.onCommentDeleted(comment) }, { error ->
            view.onCommentFailed(comment, when (codeOf(error)) {
                401 -> 521
                404 -> 769
                else -> codeOf(error)
            })
        })
    }

    fun deleteEntry(info: ACIxdenexInfo) {
        // Success tells the view the entry is gone. Failure passes the mapped code to the
        // delete-failed dialog.
        executor.execute({ entryInteractor.deleteEntry(info) }, { view.onChallengeDeleted() }, { view.showDeleteFailedDialog(codeOf(it)) })
    }

    /** The deleted entry's screen closes once its alert is acknowledged. */
    fun finishAfterDelete() {
        close()
    }

    /** The vote request: the vote dialog for the entry (signed-in users; others are asked to sign in). */
    fun requestVote() {
        // Does nothing until load has delivered the entry.
        val shown = entry ?: return
        if (!userInteractor.isLoggedIn()) return view.onVoteLoginRequired()
        // The dialog gets the challenge id, a user holding only the current username, and the
        // loaded entry. It is shown on the screen's child fragment manager, tagged with its class
        // name.
        SnoopPreviewVideoVoteDialog().apply {
            challengeId = this@SnoopPreviewVideoPresenter.challengeId
            user = User().apply { username = userInteractor.getUsername() }
            ixdenexInfo = shown
        }.show(view.getChildFragmentManager(), SnoopPreviewVideoVoteDialog::class.java.name)
    }

    /** The entry's vote action (the screen names it share): the vote request. */
    fun shareVideo() {
        requestVote()
    }

    /** A vote went through: the user's kash again. */
    fun submitVote() {
        // Reloads the balance. The sign-in prompt follows only when the user is no longer signed
        // in.
        loadKash()
        if (!userInteractor.isLoggedIn()) view.onVoteLoginRequired()
    }

    /** Sign-in; playback resumes when it returns (request 80). */
    fun navigateToLogin() {
        // Opens nothing when the view has no navigator. Request code 80 tags the result.
        view.getNavigator()?.navigateTo(SocialLandingActivity::class.java,
            NavigationArgs.Builder().put("source", "Challenge").requestCode(80).build())
    }

    fun close() {
        // Does nothing when the view has no navigator.
        view.getNavigator()?.navigateBack()
    }

    // the player's states

    override fun onVideoUnavailable(preview: ChallengeEntryPreview?) {
        if (preview == null) return
        // Downloads the preview's video. Success starts playback through onVideoResumed, and
        // failure reports the mapped code.
        executor.execute({ entryListInteractor.download(preview) }, { view.onVideoResumed(preview) }, { view.onVideoLoadFailed(codeOf(it)) })
    }

    /**
     * The single entry screen takes no action on duration, progress, pause, resume or completion,
     * so no view is counted here.
     */
    override fun onDurationKnown(preview: ChallengeEntryPreview?, duration: Long) {
    }

    override fun onProgress(preview: ChallengeEntryPreview?, elapsed: Long, duration: Long) {
    }

    override fun onPaused(view: View, preview: ChallengeEntryPreview?) {
    }

    override fun onResumed(view: View, preview: ChallengeEntryPreview?) {
    }

    /**
     * Completion does nothing here, whereas the feed scrolls to its next entry.
     */
    override fun onCompleted(preview: ChallengeEntryPreview?) {
    }
}
