/*
 * Shows one user who liked a comment: username, display name, avatar and a follow button. Click
 * listeners are set once per holder in init and pass only an adapter position outward, which the
 * adapter maps back to a user. bind fills the fields on every reuse. Its button styling covers
 * both follow states, so a recycled holder never keeps the previous user's look.
 */
package com.ixdenex.android.app.ui.screen.comments.listAdapter

import android.graphics.Color
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setDebouncedClickListener
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import app.ui.binding.ListItemCommentsLikedUserBinding
import app.comment.UserItem

class UserViewHolder(
    private val binding: ListItemCommentsLikedUserBinding,
    private val onViewProfile: (Int) -> Unit,
    private val onUpdatedFollow: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The color is resolved on first use, which is the first bind of a followed user, and then
     * reused.
     */
    private val redColor by lazy {
        binding.root.context.getContextColor(R.color.torch_red)
    }

    /**
     * Listeners are not registered per bind, so the position is looked up at click time rather
     * than captured with an earlier item.
     */
    init {
        binding.root.setDebouncedClickListener {
            withSafeAdapterPosition {
                onViewProfile(it)
            }
        }

        binding.actionUser.setDebouncedClickListener {
            withSafeAdapterPosition {
                onUpdatedFollow(it)
            }
        }
    }

    private fun bindButton(userItem: UserItem) {
        // Visibility is set on every bind because a recycled holder may carry a hidden or shown
        // button from its last user.
        binding.actionUser.isVisible = userItem.shouldShowFollowButton
        // Each branch sets background, text and text color together, so switching state never
        // mixes the two styles.
        if (userItem.isFollowing) {
            binding.actionUser.setBackgroundResource(R.drawable.bg_border_primary_button)
            binding.actionUser.setText(R.string.label_following_cap)
            binding.actionUser.setTextColor(redColor)
        } else {
            binding.actionUser.setBackgroundResource(R.drawable.bg_primary_button)
            binding.actionUser.setText(R.string.label_follow_cap)
            binding.actionUser.setTextColor(Color.WHITE)
        }
    }

    fun bind(userModel: UserItem) {
        binding.labelUsername.text = userModel.username
        binding.labelDisplayName.text = userModel.displayName
        binding.imageUserProfile.loadProfileImage(userModel.avatarUrl)
        bindButton(userModel)
    }
}
