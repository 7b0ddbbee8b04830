/*
 * Displays one post with a text body and a poll inside a RecyclerView, and turns taps into
 * position-based callbacks. The init block wires every click source once per holder, and bind
 * fills the views for whichever TextAndPollPost the adapter assigns. Each listener asks
 * withSafeAdapterPosition for the position at tap time, so a reused holder reports its current
 * item. Several views share a callback: both comment views call onCommentClick, name and avatar
 * call onUserClick, and root and text call onPostClick.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter

import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextAndPollPost
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import app.ui.binding.PostTextPollingBinding
import androidx.core.text.util.LinkifyCompat

class TextAndPollViewHolder(
    private val showMoreOption: Boolean,
    private val binding: PostTextPollingBinding,
    val onMoreActionClick: (position: Int) -> Unit,
    val onLikeClick: (position: Int) -> Unit,
    val onLikeCountClick: (position: Int) -> Unit,
    val onCommentClick: (position: Int) -> Unit,
    val onPostClick: (position: Int) -> Unit,
    val onPollOptionSelect: (position: Int, pollOptionId: String) -> Unit,
    val onUserClick: (position: Int) -> Unit
) : PostViewHolder(binding.root) {

    /**
     * Listeners live in init rather than bind, so rebinding a recycled holder does not add them
     * again.
     */
    init {
        binding.iconActionMore.setSafeClickListener {
            withSafeAdapterPosition(onMoreActionClick)
        }
        binding.iconLike.setSafeClickListener {
            withSafeAdapterPosition(onLikeClick)
        }
        binding.tvLikeCount.setSafeClickListener {
            withSafeAdapterPosition(onLikeCountClick)
        }
        binding.tvCommentCount.setSafeClickListener {
            withSafeAdapterPosition(onCommentClick)
        }
        binding.iconComment.setSafeClickListener {
            withSafeAdapterPosition(onCommentClick)
        }
        // Body-text taps take their own route through onContentClick, still ending in onPostClick.
        binding.tvText.setOnClickListener { view -> onContentClick(this, view) }
        // The poll widget supplies only the chosen option id, so the adapter position is added
        // here before calling onPollOptionSelect.
        binding.pollingView.setOnPollOptionSelectListener { pollOptionId ->
            withSafeAdapterPosition { position ->
                onPollOptionSelect(position, pollOptionId)
            }
        }
        binding.root.setSafeClickListener {
            withSafeAdapterPosition(onPostClick)
        }
        binding.labelUsername.setSafeClickListener {
            withSafeAdapterPosition(onUserClick)
        }
        binding.imageUserProfile.setSafeClickListener {
            withSafeAdapterPosition(onUserClick)
        }
    }

    fun bind(viewItem: TextAndPollPost) {
        binding.apply {
            imageUserProfile.loadProfileImage(viewItem.meta.owner.imageUrl)
            labelUsername.text = viewItem.meta.owner.username
            labelDaysAgo.text = viewItem.meta.timeAgo
            tvText.text = viewItem.text
            // Linkify must run after the text is assigned because it scans what tvText currently
            // holds; each bind replaces the text, so it repeats every time.
            LinkifyCompat.addLinks(tvText, 7)
            pollingView.setUp(viewItem.pollViewItem)

            // Both branches set an icon so a recycled holder never keeps the previous post's like
            // state.
            if (viewItem.meta.isLiked) {
                iconLike.setImageResource(R.drawable.ic_control_like_active_16dp)
            } else {
                iconLike.setImageResource(R.drawable.ic_control_like_16dp)
            }
            tvLikeCount.text = viewItem.meta.likeCount.toString()
            tvCommentCount.text = viewItem.meta.commentCount.toString()
            iconActionMore.visibility = if (showMoreOption) View.VISIBLE else View.GONE
        }
    }

    /**
     * The only caller passes this, so itemView is the holder itself.
     */
    private fun onContentClick(itemView: TextAndPollViewHolder, view: View) {
        itemView.withSafeAdapterPosition { position ->
            itemView.onPostClick(position)
        }
    }
}
