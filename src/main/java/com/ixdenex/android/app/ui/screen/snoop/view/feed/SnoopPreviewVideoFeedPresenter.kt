/*
 * Drives the challenge feed view. onStart loads the list until a first result arrives and the kash
 * balance on every start, and the list comes either from the given entries or from
 * challengeListInteractor page by page. The loading flag keeps one list request in flight. loaded
 * records that a first result has arrived, and votedEntry remembers which entry the vote dialog
 * served so onVoteConfirmed can refresh it. Comment posting shows one Comment object at once and
 * then updates it in place. As the players' VideoStateListener it downloads missing videos, tracks
 * an entry when its duration becomes known, and scrolls on when a video completes.
 */
package com.ixdenex.android.app.ui.screen.snoop.view.feed

import android.view.View
import app.mvp.WeakRefViewPresenter
import com.ixdenex.android.api.domain.pojo.ACChallengeListType
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeEntryCommentInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeEntryInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeEntryTrackingInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeListInteractor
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
import com.ixdenex.android.app.domain.common.navigation.Navigator
import com.ixdenex.android.app.model.pojo.Comment
import com.ixdenex.android.app.model.pojo.User
import com.ixdenex.android.app.model.repository.ChallengeEntryRepository
import com.ixdenex.android.app.ui.screen.profile.UserProfileFragment
import com.ixdenex.android.app.ui.screen.snoop.view.LMSnoopPreviewVideoPlayerView
import com.ixdenex.android.app.ui.screen.snoop.view.SnoopPreviewVideoVoteDialog
import com.ixdenex.android.app.ui.screen.social.SocialLandingActivity
import com.ixdenex.android.dvpc.core.PresenterContract

/**
 * The challenge feed: shows the entries it was opened with ([ixdenexInfo]), else loads the
 * [challengeListType] list page by page; fetches each entry's video when its player asks, counts
 * its view when it plays, and handles the entries' comments, votes and deletion.
 */
class SnoopPreviewVideoFeedPresenter(
    private val challengeId: String?,
    private val challengeType: Int,
    private val ixdenexInfo: ArrayList<ACIxdenexInfo>?,
    private val challengeListType: ACChallengeListType?,
    private val userInteractor: UserInteractor,
    private val entryListInteractor: ChallengeEntryListInteractor,
    private val challengeListInteractor: ChallengeListInteractor,
    private val kashInteractor: KashInteractor,
    private val entryRepository: ChallengeEntryRepository,
    private val kashBalanceInteractor: KashBalanceInteractor,
    private val downloadManager: DownloadManager,
    private val entryInteractor: ChallengeEntryInteractor,
    private val commentInteractor: ChallengeEntryCommentInteractor,
    private val trackingInteractor: ChallengeEntryTrackingInteractor,
    private val voteInteractor: VoteInteractor,
    private val voteStorageInteractor: VoteStorageInteractor,
    private val navigator: Navigator,
    private val analytics: AnalyticsInteractor
) : WeakRefViewPresenter<SnoopPreviewVideoFeedView>(), PresenterContract,
    LMSnoopPreviewVideoPlayerView.VideoStateListener {

    private val executor = UseCaseExecutor()
    /**
     * Set once given entries are shown or a page arrives. onStart then skips the list load, and
     * onContentShown may page.
     */
    private var loaded = false
    /**
     * Allows one list request at a time. load returns early while it is set, and both callbacks
     * clear it.
     */
    private var loading = false
    /**
     * The entry the vote dialog was last opened for. It stays set after confirmation.
     */
    private var votedEntry: ChallengeEntryPreview? = null

    override fun onStart() {
        if (!loaded) load(false)
        loadKash()
    }

    private fun previewsOf(entries: List<ACIxdenexInfo>) = entries.map {
        // Each preview gets the repository's local video path. It is deletable only for the
        // signed-in user's own entries.
        ChallengeEntryPreview(it, entryRepository.getVideoFile(it).path, deletable = userInteractor.isCurrentUser(it.user))
    }

    private fun load(more: Boolean) {
        // A call made while a request is running is dropped, not queued.
        if (loading) return
        val given = ixdenexInfo
        // A non-empty given list is shown as the whole feed, with no next page, each time load
        // runs, so refresh and paging show it again.
        if (given != null && given.isNotEmpty()) {
            loaded = true
            view.setEntries(previewsOf(given), false)
            return
        }
        loading = true
        view.onLoadingDone()
        // more picks the interactor's next page or its first. hasNextPage is read after the call
        // returns.
        executor.execute({ if (more) challengeListInteractor.loadMore() else challengeListInteractor.load() }, { entries ->
            loading = false
            loaded = true
            val previews = previewsOf(entries)
            if (more) view.appendEntries(previews, challengeListInteractor.hasNextPage)
            else {
                view.setEntries(previews, challengeListInteractor.hasNextPage)
                // Only a first page can report an empty feed. An empty later page simply appends
                // nothing.
                if (previews.isEmpty()) view.onEmptyFeed()
            }
        }, { error ->
            loading = false
            // A failed page and a failed refresh reach the view through different callbacks, then
            // both get the shared error message.
            if (more) view.onLoadFailed() else view.onRefreshFailed()
            showError(error)
        })
    }

    private fun loadKash() {
        if (!userInteractor.isLoggedIn()) return
        // Failures are ignored, so the last shown total stays.
        executor.execute({ kashBalanceInteractor.loadBalance() }, { view.updateTotalKash(it.toInt()) }, { })
    }

    private fun showError(error: Throwable) {
        // A socket timeout is shown as a download timeout before any code is checked.
        if (error is java.net.SocketTimeoutException) return view.showDownloadTimeout()
        // LoadException codes map as 256 to no connection, 257 to timeout, 401 to not signed in
        // and 258 to server error. Any other code, or any other error type, is shown as a local
        // error.
        when ((error as? ChallengeListInteractor.LoadException)?.code) {
            256 -> view.showNoConnection()
            257 -> view.showDownloadTimeout()
            401 -> view.showNotLoggedIn()
            258 -> view.showServerError()
            else -> view.showLocalError()
        }
    }

    /** The list was scrolled to its end: its next page. */
    fun onContentShown() {
        // Paging waits for the first load and stops once the interactor reports no next page.
        if (loaded && challengeListInteractor.hasNextPage) load(true)
    }

    /** The list was pulled down at its start: loaded again. */
    fun onContentHidden() {
        // Subject to the loading guard, so a pull while a load runs does nothing.
        load(false)
    }

    fun loadComments(entryId: String, page: Int) {
        // Page 1 or below sets the entry's comments, and later pages go to replaceComments. Errors
        // are ignored.
        executor.execute({ commentInteractor.loadComments(entryId, page) }, { (comments, hasMore) ->
            if (page <= 1) view.setComments(entryId, comments, hasMore)
            else view.replaceComments(entryId, comments, hasMore)
        }, { })
    }

    /** Lists the comment at once as posting, then as posted (or failed, to retry). */
    fun postComment(entryId: String, text: String) {
        // Signed-out users get the prompt, and no comment is listed.
        if (!userInteractor.isLoggedIn()) {
            view.showNotLoggedIn()
            return
        }
        val comment = Comment().apply {
            this.text = text
            posting = true
            user = User().apply { username = userInteractor.getUsername() }
        }
        // Listed before the request, with no id yet.
        view.onCommentAdded(entryId, comment)
        analytics.logEvent("challenge_entry_comment")
        // Both callbacks change this same instance and report it under the same entry id, so the
        // view can find it.
        executor.execute({ commentInteractor.postComment(entryId, text) }, { posted ->
            comment.id = posted.id
            comment.created = posted.created
            comment.posting = false
            view.onCommentUpdated(entryId, comment)
        }, {
            comment.posting = false
            // Marked failed so the list offers retry. No reason code reaches the view here.
            comment.failed = true
            view.onCommentUpdated(entryId, comment)
        })
    }

    fun retryComment(entryId: String, comment: Comment) {
        // Posts a new Comment carrying the same text, and the failed object is not reused. Null
        // text is sent through orEmpty.
        postComment(entryId, comment.text.orEmpty())
    }

    fun deleteEntry(info: ACIxdenexInfo) {
        // Failure hands back the entry, so the view knows which one was not deleted.
        executor.execute({ entryInteractor.deleteEntry(info) }, { view.onChallengeDeleted(info) }, { view.showDeleteFailed(info) })
    }

    /** Opens the vote dialog for the entry (signed-in users; others are asked to sign in). */
    fun voteForEntry(preview: ChallengeEntryPreview?, index: Int) {
        // A null preview opens nothing.
        if (preview == null) return
        if (!userInteractor.isLoggedIn()) {
            view.showNotLoggedIn()
            return
        }
        // Remembered before the dialog opens, so onVoteConfirmed knows which entry to refresh.
        votedEntry = preview
        // The dialog gets the challenge id and list type, the current username, the entry, and
        // this feed's challengeType as sourceType.
        SnoopPreviewVideoVoteDialog().apply {
            challengeId = this@SnoopPreviewVideoFeedPresenter.challengeId
            challengeType = challengeListType
            user = User().apply { username = userInteractor.getUsername() }
            ixdenexInfo = preview.entry
            sourceType = this@SnoopPreviewVideoFeedPresenter.challengeType
        }.show(view.getChildFragmentManager(), SnoopPreviewVideoVoteDialog::class.java.name)
    }

    /** A vote went through: the voted entry's counts and the user's kash again. */
    fun onVoteConfirmed() {
        // Nothing is refreshed when no vote dialog has been opened.
        val entryId = votedEntry?.entry?.id ?: return
        // The refreshed entry comes from trackingInteractor.trackView, the same call
        // onDurationKnown makes.
        executor.execute({ trackingInteractor.trackView(entryId) }, { view.onEntryUpdated(it) }, { })
        loadKash()
    }

    fun openUserProfile(username: String?) {
        // Opens the profile with the given username, which may be null, and source Challenge.
        navigator.navigateTo(UserProfileFragment::class.java,
            NavigationArgs.Builder().put("username", username).put("source", "Challenge").build())
    }

    fun openMention(username: String?) {
        // A tapped mention opens the same profile screen.
        openUserProfile(username)
    }

    /** Sign-in; playback resumes when it returns (request 201). */
    fun openLogin() {
        // Request code 201 tags the result.
        navigator.navigateTo(SocialLandingActivity::class.java,
            NavigationArgs.Builder().put("source", "Challenge").requestCode(201).build())
    }

    fun close() {
        navigator.navigateBack()
    }

    // the players' states

    override fun onVideoUnavailable(preview: ChallengeEntryPreview?) {
        if (preview == null) return
        // After the download the view is asked to play the preview. Failures get the feed's error
        // messages.
        executor.execute({ entryListInteractor.download(preview) }, { view.onEntryPlayRequested(preview) }, { showError(it) })
    }

    override fun onDurationKnown(preview: ChallengeEntryPreview?, duration: Long) {
        // Runs each time a player reports a duration. A preview without an entry id is skipped,
        // and the entry's updated data reaches the view.
        val entryId = preview?.entry?.id ?: return
        executor.execute({ trackingInteractor.trackView(entryId) }, { view.onEntryUpdated(it) }, { })
    }

    /**
     * Progress, pause and resume need no action in the feed.
     */
    override fun onProgress(preview: ChallengeEntryPreview?, elapsed: Long, duration: Long) {
    }

    override fun onPaused(view: View, preview: ChallengeEntryPreview?) {
    }

    override fun onResumed(view: View, preview: ChallengeEntryPreview?) {
    }

    override fun onCompleted(preview: ChallengeEntryPreview?) {
        // A finished video moves the feed on to the next entry.
        view.scrollToNextEntry()
    }
}
