/*
 * Binds a post with text and an image into a list row and turns taps on its parts into callbacks
 * that carry the row's adapter position. Listeners are attached once in init, while bind fills the
 * views for whichever post the recycled holder now shows. Several views share a callback: both
 * comment views call onCommentClick, the text and the whole row call onPostClick, and the username
 * and avatar call onUserClick.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickAction
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextAndImagePost
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import androidx.core.text.util.LinkifyCompat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.ui.binding.ChannelPostBinding2

/**
 * showMoreOption is fixed for the life of the holder and only decides whether the more icon is
 * shown on each bind.
 */
class TextAndImageViewHolder(
    private val showMoreOption: Boolean,
    private val binding: ChannelPostBinding2,
    val onMoreActionClick: (position: Int) -> Unit,
    val onLikeClick: (position: Int) -> Unit,
    val onLikeCountClick: (position: Int) -> Unit,
    val onCommentClick: (position: Int) -> Unit,
    val onPostClick: (position: Int) -> Unit,
    val onImageClick: (position: Int) -> Unit,
    val onUserClick: (position: Int) -> Unit
) : PostViewHolder(binding.root) {

    /**
     * Each callback looks up the position when the tap happens rather than capturing a bound item,
     * so this one set of listeners stays valid as the holder is rebound to other rows.
     */
    init {
        binding.iconActionMore.setClickAction {
            withSafeAdapterPosition { position ->
                onMoreActionClick.invoke(position)
            }
        }
        binding.iconLike.setClickAction {
            withSafeAdapterPosition { position ->
                onLikeClick.invoke(position)
            }
        }
        binding.tvLikeCount.setClickAction {
            withSafeAdapterPosition { position ->
                onLikeCountClick.invoke(position)
            }
        }
        binding.tvCommentCount.setClickAction {
            withSafeAdapterPosition { position ->
                onCommentClick.invoke(position)
            }
        }
        binding.iconComment.setClickAction {
            withSafeAdapterPosition { position ->
                onCommentClick.invoke(position)
            }
        }

        // The text and image register through setOnClickListener directly, unlike the other views
        // here.
        binding.tvText.setOnClickListener {
            withSafeAdapterPosition { position ->
                onPostClick.invoke(position)
            }
        }
        binding.ivImage.setOnClickListener {
            withSafeAdapterPosition { position ->
                onImageClick.invoke(position)
            }
        }
        binding.root.setClickAction {
            withSafeAdapterPosition { position ->
                onPostClick.invoke(position)
            }
        }

        binding.labelUsername.setClickAction {
            withSafeAdapterPosition { position ->
                onUserClick.invoke(position)
            }
        }
        binding.imageUserProfile.setClickAction {
            withSafeAdapterPosition { position ->
                onUserClick.invoke(position)
            }
        }
    }

    fun bind(viewItem: TextAndImagePost) {
        binding.imageUserProfile.loadProfileImage(viewItem.meta.owner.imageUrl)
        binding.labelUsername.text = viewItem.meta.owner.username
        binding.labelDaysAgo.text = viewItem.meta.timeAgo
        binding.tvText.text = viewItem.text
        // Runs after the text is assigned, because assigning the text again would drop the link
        // spans; the mask 7 selects which kinds of links are found.
        LinkifyCompat.addLinks(binding.tvText, 7)
        binding.ivImage.loadImage(viewItem.image, transformation = CenterCrop())

        // Size the image by the post's aspect ratio
        val lp = binding.ivImage.layoutParams as ConstraintLayout.LayoutParams
        // Written into the view's existing params, so each bind sets the image's shape for the
        // current post.
        lp.dimensionRatio = viewItem.aspectRatio.ratio

        // Both branches set an icon so a recycled row never keeps the like state of the post it
        // showed before.
        if (viewItem.meta.isLiked) {
            binding.iconLike.setImageResource(R.drawable.ic_control_like_active_16dp)
        } else {
            binding.iconLike.setImageResource(R.drawable.ic_control_like_16dp)
        }
        binding.tvLikeCount.text = viewItem.meta.likeCount.toString()
        binding.tvCommentCount.text = viewItem.meta.commentCount.toString()
        // Visibility is set on every bind as well, so a reused row always shows or hides the icon
        // by this holder's setting.
        binding.iconActionMore.visibility = if (showMoreOption) View.VISIBLE else View.GONE
    }
}
