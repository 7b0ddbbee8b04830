/*
 * Displays one channel user row and reports clicks on its three targets as adapter positions.
 * Listeners are set once in init and resolve the position through withAdapterPosition when
 * clicked. bind and bindFollowButton restyle the row for each item it is reused for.
 */
package com.ixdenex.android.app.ui.screen.channels.member.listAdapter

import android.graphics.Color
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import app.ui.userlist.UserListItem
import com.ixdenex.android.app.util.withAdapterPosition
import app.ui.binding.ChannelMemberBinding

class UserViewHolder(
    private val binding: ChannelMemberBinding,
    private val onViewProfile: (Int) -> Unit,
    private val onUpdatedFollow: (Int) -> Unit,
    private val onMoreClicked: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Resolved lazily from the row's context, then reused for every follow-state rebind of this
     * holder.
     */
    private val redColor by lazy {
        binding.root.context.getContextColor(R.color.torch_red)
    }

    init {
        binding.root.setOnClick(onClick = {
            withAdapterPosition { position ->
                onViewProfile(position)
            }
        })
        binding.btnAction.setOnClick(onClick = {
            withAdapterPosition { position ->
                onUpdatedFollow(position)
            }
        })
        binding.btnActionMore.setOnClick(onClick = {
            withAdapterPosition { position ->
                onMoreClicked(position)
            }
        })
    }

    private fun bindFollowButton(userModel: UserListItem.UserItem) {
        binding.btnAction.isVisible = userModel.shouldShowFollowButton
        // Both branches set background, text and text colour, so a recycled row never keeps the
        // previous user's style. Following shows a bordered button with red text, and not
        // following shows a filled button with white text.
        if (userModel.isFollowing) {
            binding.btnAction.setBackgroundResource(R.drawable.bg_border_primary_button)
            binding.btnAction.setText(R.string.label_following_cap)
            binding.btnAction.setTextColor(redColor)
        } else {
            binding.btnAction.setBackgroundResource(R.drawable.bg_primary_button)
            binding.btnAction.setText(R.string.label_follow_cap)
            binding.btnAction.setTextColor(Color.WHITE)
        }
    }

    fun bind(userModel: UserListItem.UserItem) {
        binding.apply {
            tvUsername.text = userModel.username
            tvDisplayName.text = userModel.displayName
            ivUserProfile.loadProfileImage(userModel.avatarUrl)
            // Visibility is set for every item, not only when hiding, because the holder may be
            // recycled from a row that showed the button.
            btnActionMore.isVisible = userModel.shouldShowMoreOption
            bindFollowButton(userModel)
        }
    }
}
