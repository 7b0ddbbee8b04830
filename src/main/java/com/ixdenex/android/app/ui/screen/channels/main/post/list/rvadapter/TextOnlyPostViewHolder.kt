/*
 * Shows a text-only channel post in a list row and reports taps back as adapter positions.
 * Listeners are attached once at construction and look up the position only when clicked, so a
 * recycled holder reports its current row. bind only refreshes the content: author, age, linkified
 * text, like icon, counts and the more button.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter

import android.view.View
import app.ui.binding.ChannelPostTextBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextOnlyPost
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import androidx.core.text.util.LinkifyCompat

class TextOnlyPostViewHolder(
    private val showMoreOption: Boolean,
    private val binding: ChannelPostTextBinding,
    private val onMoreActionClick: ((position: Int) -> Unit),
    private val onLikeClick: ((position: Int) -> Unit),
    private val onLikeCountClick: ((position: Int) -> Unit),
    private val onCommentClick: (position: Int) -> Unit,
    private val onPostClick: (position: Int) -> Unit,
    private val onUserClick: (position: Int) -> Unit
) : PostViewHolder(binding.root) {
    init {
        // Some callbacks are shared: both comment views call onCommentClick, and both the username
        // and the avatar call onUserClick.
        binding.iconActionMore.setOnSafeClickListener {
            withSafeAdapterPosition { onMoreActionClick(it) }
        }
        binding.iconLike.setOnSafeClickListener {
            withSafeAdapterPosition { onLikeClick(it) }
        }

        binding.tvLikeCount.setOnSafeClickListener {
            withSafeAdapterPosition { onLikeCountClick(it) }
        }

        binding.tvCommentCount.setOnSafeClickListener {
            withSafeAdapterPosition { onCommentClick(it) }
        }

        binding.iconComment.setOnSafeClickListener {
            withSafeAdapterPosition { onCommentClick(it) }
        }

        // Taps on the text open the post too, sharing onPostClick with the root listener below.
        binding.tvText.setOnClickListener {
            withSafeAdapterPosition { onPostClick(it) }
        }

        binding.root.setOnSafeClickListener {
            withSafeAdapterPosition { onPostClick(it) }
        }

        binding.labelUsername.setOnSafeClickListener {
            withSafeAdapterPosition { onUserClick(it) }
        }

        binding.imageUserProfile.setOnSafeClickListener {
            withSafeAdapterPosition { onUserClick(it) }
        }
    }

    fun bind(viewItem: TextOnlyPost) {
        binding.imageUserProfile.loadProfileImage(viewItem.meta.owner.imageUrl)
        binding.labelUsername.text = viewItem.meta.owner.username
        binding.labelDaysAgo.text = viewItem.meta.timeAgo

        binding.tvText.text = viewItem.text
        // This must run after the text assignment, because addLinks scans the text the view
        // currently holds.
        LinkifyCompat.addLinks(binding.tvText, 7)

        // Both branches set an icon, so a recycled holder never keeps the previous post's like
        // state.
        if (viewItem.meta.isLiked)
            binding.iconLike.setImageResource(R.drawable.ic_control_like_active_16dp)
        else
            binding.iconLike.setImageResource(R.drawable.ic_control_like_16dp)

        binding.tvLikeCount.text = viewItem.meta.likeCount.toString()
        binding.tvCommentCount.text = viewItem.meta.commentCount.toString()

        // showMoreOption comes from the constructor, so every post this holder binds shows or
        // hides the more button in the same way.
        binding.iconActionMore.visibility = if (showMoreOption) View.VISIBLE else View.GONE
    }
}
