/*
 * Binds each ChallengeEntryPreview in entries to a full-screen LMSnoopPreviewVideoDisplayView. It
 * hands each row the listeners, kash figures and panel visibility held in public fields. Each
 * entry's comments live in a CommentAdapter cached by entry id and created on first use, so they
 * outlast recycled rows. The fields are read only at bind time, so the owner must notify the
 * adapter after changing them.
 */
package com.ixdenex.android.app.ui.screen.snoop.view.feed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.data.model.pojo.ChallengeEntryPreview
import com.ixdenex.android.app.ui.screen.snoop.view.CommentAdapter
import com.ixdenex.android.app.ui.screen.snoop.view.LMSnoopPreviewVideoPlayerView
import com.ixdenex.android.util.NumberFormatter
import java.lang.ref.WeakReference

/**
 * The challenge feed's rows: one full-screen preview per entry, each with its own comment list
 * (kept per entry while the feed lives), the user's kash and its progress.
 */
class SnoopPreviewVideoFeedAdapter(private val context: WeakReference<Context>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val entries: MutableList<ChallengeEntryPreview> = ArrayList()
    var onActionListener: LMSnoopPreviewVideoDisplayView.OnActionListener? = null
    var previewActionListener: LMSnoopPreviewVideoPlayerView.PreviewActionListener? = null
    var commentListener: CommentAdapter.CommentListener? = null
    /** Hears the players' states (the feed's presenter). */
    var presenter: LMSnoopPreviewVideoPlayerView.VideoStateListener? = null
    var commentPanelVisibility = View.VISIBLE
    var totalKash = 0L
    var kashProgress = 0.0
    /**
     * Filled by commentsOf. Each adapter captures commentListener when created, so a listener set
     * later reaches only adapters made after it.
     */
    private val comments = HashMap<String, CommentAdapter>()

    private fun commentsOf(entryId: String): CommentAdapter = comments.getOrPut(entryId) { CommentAdapter(entryId, commentListener) }

    /** The page of comments to fetch next for the entry (1 while it has none). */
    fun getCommentPage(entryId: String): Int = commentsOf(entryId).itemCount / COMMENT_PAGE_SIZE + 1

    /**
     * Found with equals. Returns -1 when the preview is not listed.
     */
    fun indexOf(preview: ChallengeEntryPreview?): Int = entries.indexOf(preview)

    /** Puts the changed entry (same id) in the preview that lists it. */
    fun updateEntry(entry: ACIxdenexInfo) {
        val index = entries.indexOfFirst { it.entry.id == entry.id }
        // copy keeps the preview's path and deletable flag and swaps only the entry. Nothing is
        // notified, so the row shows the change once it is rebound.
        if (index >= 0) entries[index] = entries[index].copy(entry = entry)
    }

    fun removeEntry(entry: ACIxdenexInfo) {
        val index = entries.indexOfFirst { it.entry.id == entry.id }
        if (index < 0) return
        entries.removeAt(index)
        // Notified so the row is removed and later positions shift down by one.
        notifyItemRemoved(index)
    }

    override fun getItemCount(): Int = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Uses the held context while it lives, else the parent's.
        val view = LMSnoopPreviewVideoDisplayView(context.get() ?: parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates this view type.
        val view = holder.itemView as LMSnoopPreviewVideoDisplayView
        val preview = entries[position]
        view.onActionListener = onActionListener
        view.setPlayerListeners(previewActionListener, presenter)
        view.video = preview
        val entryComments = commentsOf(preview.entry.id.orEmpty())
        view.setCommentAdapter(entryComments)
        // The list is hidden while the entry's adapter has neither comments nor a header row.
        view.setCommentListVisible(entryComments.itemCount > 0)
        view.setCommentPanelVisibility(commentPanelVisibility)
        view.setTotalKashLabel(NumberFormatter.format(totalKash))
        // Progress is given against a maximum of 1.0.
        view.setKashProgress(kashProgress, 1.0)
    }

    private companion object {
        /**
         * Page size for getCommentPage. Counts 0 to 19 give page 1 and 20 to 39 give page 2, and
         * the count includes the header row when it is shown.
         */
        const val COMMENT_PAGE_SIZE = 20
    }
}
