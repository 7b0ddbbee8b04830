/*
 * Shows one channel post with text, an image and a poll in a list row, and turns taps into
 * callbacks that carry the row's adapter position. Listeners are attached once in init and look up
 * the position when a tap happens, so a recycled holder reports the item it currently shows. bind
 * only refreshes the views from a TextImageAndPollPost and must run for each item displayed.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextImageAndPollPost
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import app.ui.binding.ChannelPostPollingBinding
import androidx.core.text.util.LinkifyCompat
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * Callbacks receive a position, not the post, so the caller maps it back to its own data;
 * showMoreOption applies to every item this holder binds.
 */
class TextImageAndPollViewHolder(
    private val showMoreOption: Boolean,
    private val binding: ChannelPostPollingBinding,
    val onMoreActionClick: (Int) -> Unit,
    val onLikeClick: (Int) -> Unit,
    val onLikeCountClick: (Int) -> Unit,
    val onCommentClick: (Int) -> Unit,
    val onPostClick: (Int) -> Unit,
    val onImageClick: (Int) -> Unit,
    val onPollOptionSelect: (Int, String) -> Unit,
    val onUserClick: (Int) -> Unit
) : PostViewHolder(binding.root) {

    init {
        with(binding) {
            iconActionMore.setOnSafeClickListener {
                withSafeAdapterPosition {
                    onMoreActionClick.invoke(it)
                }
            }
            iconLike.setOnSafeClickListener {
                withSafeAdapterPosition {
                    onLikeClick.invoke(it)
                }
            }
            tvLikeCount.setOnSafeClickListener {
                withSafeAdapterPosition {
                    onLikeCountClick.invoke(it)
                }
            }
            tvCommentCount.setOnSafeClickListener {
                withSafeAdapterPosition {
                    onCommentClick.invoke(it)
                }
            }
            // The comment count and the comment icon both route to onCommentClick.
            iconComment.setOnSafeClickListener {
                withSafeAdapterPosition {
                    onCommentClick.invoke(it)
                }
            }
            // Unlike the other views, tvText and ivImage use the platform setOnClickListener
            // rather than setOnSafeClickListener.
            tvText.setOnClickListener {
                withSafeAdapterPosition {
                    onPostClick.invoke(it)
                }
            }
            // The poll view supplies the chosen option id as a String, passed on together with the
            // row position.
            pollingView.setOnPollOptionSelectListener { pollOptionId ->
                withSafeAdapterPosition {
                    onPollOptionSelect.invoke(it, pollOptionId)
                }
            }
            ivImage.setOnClickListener {
                withSafeAdapterPosition {
                    onImageClick.invoke(it)
                }
            }

            // A tap on a child that has its own listener goes to that child, so the root only
            // catches taps elsewhere in the row.
            root.setOnSafeClickListener {
                withSafeAdapterPosition {
                    onPostClick.invoke(it)
                }
            }
            labelUsername.setOnSafeClickListener {
                withSafeAdapterPosition {
                    onUserClick.invoke(it)
                }
            }
            imageUserProfile.setOnSafeClickListener {
                withSafeAdapterPosition {
                    onUserClick.invoke(it)
                }
            }
        }
    }

    fun bind(viewItem: TextImageAndPollPost) {
        with(binding) {
            imageUserProfile.loadProfileImage(viewItem.meta.owner.imageUrl)
            labelUsername.text = viewItem.meta.owner.username
            labelDaysAgo.text = viewItem.meta.timeAgo

            tvText.text = viewItem.text
            // Linkify scans the text already set, so it has to run after the assignment above.
            LinkifyCompat.addLinks(tvText, 7)

            // The image is center-cropped, and the constraint dimension ratio then sizes the view
            // to the item's aspect ratio.
            ivImage.loadImage(viewItem.image, transformation = CenterCrop())
            (ivImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = viewItem.aspectRatio.ratio
            pollingView.setUp(viewItem.pollViewItem)

            // Both branches set the icon so a recycled row never keeps the previous post's liked
            // state.
            if (viewItem.meta.isLiked) iconLike.setImageResource(R.drawable.ic_control_like_active_16dp)
            else iconLike.setImageResource(R.drawable.ic_control_like_16dp)
            tvLikeCount.text = viewItem.meta.likeCount.toString()
            tvCommentCount.text = viewItem.meta.commentCount.toString()

            iconActionMore.visibility =
                if (showMoreOption) View.VISIBLE else View.GONE
        }
    }

}
