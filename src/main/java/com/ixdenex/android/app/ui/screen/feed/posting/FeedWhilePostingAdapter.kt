/*
 * Shows full-screen video views in a RecyclerView as an endless loop over a list of FeedVideo,
 * using a huge item count and mapping positions modulo the list size. Blocked, sensitive and
 * following flags are changed in place on the shared FeedVideo objects, and rows are then rebound
 * through notify calls. View holders wire the view's callbacks once at creation, and each bind
 * sets the video and resumes playback.
 */
package com.ixdenex.android.app.ui.screen.feed.posting

import ui.BaseListAdapter as BaseRecyclerViewAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.api.domain.pojo.user.User
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.app.ui.screen.feed.BaseLMFullscreenVideoView

class FeedWhilePostingAdapter(
    private val videoStateListener: BaseLMFullscreenVideoView.FullscreenVideoListener,
    private val onFollowClick: (User, pos: Int) -> Unit,
    private val onMoreActionClick: (FeedVideo) -> Unit,
    private val onSkipSensitiveContent: () -> Unit
) : BaseRecyclerViewAdapter<FeedVideo, FeedWhilePostingAdapter.FeedWhilePostingViewHolder>() {

    /**
     * With the looping count, every adapter position is rebound against the new list.
     */
    fun replaceItems(items: List<FeedVideo>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun unblockVideo(ixdenexId: String) {
        items.forEach {
            if (it.info.id == ixdenexId) {
                it.info.isBlocked = false
                it.info.isSensitiveContent = false
                // indexOf gives the list index, which equals the adapter position only on the
                // first pass; the sensitive-content handler also notifies the holder's own
                // position.
                notifyItemChanged(items.indexOf(it))
            }
        }
    }

    /**
     * Nothing is notified here, so visible rows keep their old state until they are rebound, for
     * example through refreshAt.
     */
    fun markBlocked(ixdenexId: String) {
        items.forEach { item ->
            if (item.info.id == ixdenexId) {
                item.info.isBlocked = true
            }
        }
    }

    fun updateFollowState(
        toUpdate: User,
        newState: Boolean,
        onItemChanged: (pos: Int) -> Unit
    ) {
        // Matching is by user name, so every video by that user changes; onItemChanged receives
        // the list index, not a looped position.
        items.forEachIndexed { index, video ->
            if (video.info.user.name == toUpdate.name) {
                video.info.isFollowing = newState
                onItemChanged(index)
            }
        }
    }

    /**
     * The lookup goes by id, so a different instance with the same id still resolves; an unknown
     * id or an unsupported type yields -1.
     */
    fun getPositionOf(item: Any): Int {
        return if (item is FeedVideo) {
            val foundItem = findVideoById(item.info.id)
            items.indexOf(foundItem)
        } else if (item is Video) {
            val foundItem = findVideoById(item.id)
            items.indexOf(foundItem)
        } else -1
    }

    // Rebinds the item at [position] (follow state, blocked state).
    fun refreshAt(position: Int) = notifyItemChanged(position)

    fun findVideoById(id: String): FeedVideo? {
        return items.find { it.info.id == id }
    }

    // Positions wrap around the item list so the feed loops endlessly.
    fun getItem(position: Int): FeedVideo? {
        // For example, with 3 items position 7 maps to index 7 % 3 = 1.
        return if (items.isNotEmpty() && position != -1) items[position % items.size] else null
    }

    // An effectively endless count lets the feed keep scrolling through its items.
    override fun getItemCount(): Int {
        return if (items.isNotEmpty()) Int.MAX_VALUE else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedWhilePostingViewHolder {
        // Each view is built in code at full size, so each page fills the RecyclerView.
        return FeedWhilePostingFullScreenVideoView(context = parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }.let {
            FeedWhilePostingViewHolder(
                it,
                videoStateListener,
                onFollowClick,
                onMoreActionClick
            ).apply {
                // The handler clears the video's flags, then rebinds this holder's position, which
                // covers rows past the first pass; it skips the rebind when the holder is
                // detached.
                this.view.onShowSensitiveContentClick = {
                    unblockVideo(it.info.id)
                    if (adapterPosition != RecyclerView.NO_POSITION) notifyItemChanged(adapterPosition)
                }
                this.view.onSkipSensitiveContent = onSkipSensitiveContent
            }
        }
    }

    override fun onBindViewHolder(holder: FeedWhilePostingViewHolder, position: Int) {
        // getItem is null only for an empty list, in which case nothing is bound.
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    class FeedWhilePostingViewHolder(
        val view: FeedWhilePostingFullScreenVideoView,
        private val videoStateListener: BaseLMFullscreenVideoView.FullscreenVideoListener,
        private val onFollowClick: (User, pos: Int) -> Unit,
        private val onMoreActionClick: (FeedVideo) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        /**
         * The callbacks are set once per holder, not per bind; the follow callback reads
         * adapterPosition at click time, so it passes the looped position or NO_POSITION.
         */
        init {
            with(view) {
                this.videoStateListener = this@FeedWhilePostingViewHolder.videoStateListener
                this.onFollowClick = {
                    this@FeedWhilePostingViewHolder.onFollowClick(it, adapterPosition)
                }
                this.onMoreActionClick = this@FeedWhilePostingViewHolder.onMoreActionClick
            }
        }

        fun bind(video: FeedVideo) {
            with(view) {
                setVideo(video)
                // Every bind restarts playback on the recycled view.
                resumePlayback()
            }
        }
    }
}
