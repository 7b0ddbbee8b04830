package com.ixdenex.android.app.ui.screen.snoop.view.feed

import androidx.fragment.app.FragmentManager
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.data.model.pojo.ChallengeEntryPreview
import com.ixdenex.android.app.model.pojo.Comment
import com.ixdenex.android.dvpc.core.SnoopFeedViewController

/** The challenge feed screen, as its presenter drives it. */
interface SnoopPreviewVideoFeedView : SnoopFeedViewController {
    fun getChildFragmentManager(): FragmentManager

    fun onEntriesCleared()

    fun setEntries(entries: List<ChallengeEntryPreview>, hasMoreData: Boolean)

    fun appendEntries(entries: List<ChallengeEntryPreview>, hasMoreData: Boolean)

    fun onEmptyFeed()

    fun onLoadFailed()

    fun onRefreshFailed()

    /** Called when a load starts (the screen shows its loading state). */
    fun onLoadingDone()

    fun scrollFeedTo(position: Int)

    fun onEmptyStateShown()

    fun onEntryRemoved()

    fun onEntryInserted()

    fun onEntryReloaded(info: ACIxdenexInfo)

    fun onEntryUpdated(entry: ACIxdenexInfo)

    /** The entry's video is on the device now: its player starts if it is still the active one. */
    fun onEntryPlayRequested(preview: ChallengeEntryPreview)

    fun onPreviewIndexChanged(preview: ChallengeEntryPreview, index: Int)

    fun scrollToNextEntry()

    /** The first page of an entry's comments. */
    fun setComments(entryId: String, comments: List<Comment>, hasMoreData: Boolean)

    /** An earlier page of an entry's comments, listed before those shown. */
    fun replaceComments(entryId: String, entries: List<Comment>, hasMoreData: Boolean)

    fun setCommentPanelsExpanded(expanded: Boolean)

    fun onCommentAdded(entryId: String, comment: Comment)

    fun onCommentUpdated(entryId: String, comment: Comment)

    fun onCommentRefreshed(entryId: String, comment: Comment)

    fun showNoConnection()

    fun showServerError()

    fun showLocalError()

    fun showNotLoggedIn()

    fun showDownloadTimeout()

    fun onChallengeDeleted(ixdenexInfo: ACIxdenexInfo)

    fun showDeleteFailed(ixdenexInfo: ACIxdenexInfo)

    fun updateTotalKash(amount: Int)

    fun updateKashProgress(progress: Double)
}
