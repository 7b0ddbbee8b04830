/*
 * Shows the users who liked a channel post as a list, each row with a username, display name,
 * profile image and follow button. Clicks on a row or its parts go from the holder, through
 * withSafeAdapterPosition, to position-based lambdas defined here. Those lambdas look up the
 * current item with getItem and call the constructor callbacks with its User and that position.
 * Rows are diffed by user id, and full item equality decides whether a row is rebound. Follow
 * clicks are dropped for items marked isLocked.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.likedlist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import com.ixdenex.android.domain.entity.social.user.User
import app.ui.binding.ListItemRelativeUserBinding

class ChannelPostLikedUserRecyclerViewAdapter(
    private val viewingUser: User?,
    private val itemViewClick: ((User, Int) -> Unit),
    private val onUserNameClick: ((User, Int) -> Unit),
    private val onDisplayNameClick: ((User, Int) -> Unit),
    private val onUserProfilePicClick: ((User, Int) -> Unit),
    private val onToggleUserFollow: ((User, Int) -> Unit)
) : ListAdapter<PostLikedUserViewItem, ChannelPostLikedUserRecyclerViewAdapter.ChannelPostLikedUserViewHolder>(object : DiffUtil.ItemCallback<PostLikedUserViewItem>() {
    /**
     * Identity is the user id, so a row whose user changes follow state counts as the same row and
     * is rebound rather than removed and reinserted.
     */
    override fun areItemsTheSame(
        oldItem: PostLikedUserViewItem,
        newItem: PostLikedUserViewItem
    ) = oldItem.user.id == newItem.user.id

    /**
     * Data-class equality compares both user and isLocked, so a change in either one makes
     * DiffUtil rebind that row.
     */
    override fun areContentsTheSame(
        oldItem: PostLikedUserViewItem,
        newItem: PostLikedUserViewItem
    ) = oldItem == newItem
}) {

    // Takes position-only callbacks, so the holder never reads the list; the adapter's lambdas
    // turn a position into the User.
    inner class ChannelPostLikedUserViewHolder(
        private val binding: ListItemRelativeUserBinding,
        private val itemViewClick: (adapterPosition: Int) -> Unit,
        private val onUserNameClick: (adapterPosition: Int) -> Unit,
        private val onDisplayNameClick: (adapterPosition: Int) -> Unit,
        private val onUserProfilePicClick: (adapterPosition: Int) -> Unit,
        private val onToggleUserFollow: (adapterPosition: Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Initialize on-click listeners
            binding.root.setOnClickListener(this::onItemViewClicked)
            binding.labelUsername.setOnClickListener(this::onUserNameClicked)
            binding.labelDisplayName.setOnClickListener(this::onDisplayNameClicked)
            binding.imageUserProfile.setOnClickListener(this::onUserProfilePicClicked)
            binding.actionUserButton.setSafeClickListener {
                withSafeAdapterPosition { onToggleUserFollow.invoke(it) }
            }
        }

        private fun onItemViewClicked(view: View) {
            withSafeAdapterPosition { itemViewClick.invoke(it) }
        }

        private fun onUserNameClicked(view: View) {
            withSafeAdapterPosition { onUserNameClick.invoke(it) }
        }

        private fun onDisplayNameClicked(view: View) {
            withSafeAdapterPosition { onDisplayNameClick.invoke(it) }
        }

        private fun onUserProfilePicClicked(view: View) {
            withSafeAdapterPosition { onUserProfilePicClick.invoke(it) }
        }

        fun bind(item: PostLikedUserViewItem) {
            with(binding) {
                val user = item.user

                // Username
                labelUsername.text = user.username

                // Name
                if (!user.name.isNullOrEmpty()) {
                    labelDisplayName.text = user.name
                } else {
                    // Cleared explicitly because holders are recycled; without this branch a row
                    // with no name would keep the previous user's name.
                    labelDisplayName.text = ""
                }

                // User profile image
                imageUserProfile.loadProfileImage(user.imageUrl)

                // Hide action button on the viewing user's own entry
                actionUserButton.visibility = if (viewingUser?.username == user.username) {
                    // Matched by username, not id, so the viewer's own row has no follow button;
                    // both branches are set so that a recycled row shows it again.
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // Toggle action button
                if (user.isFollowing) {
                    // The following state uses a bordered button with torch_red text, and the else
                    // branch restores the filled style so recycled rows never keep stale styling.
                    actionUserButton.setBackgroundResource(R.drawable.bg_border_primary_button)
                    actionUserButton.setText(R.string.label_following_cap)
                    actionUserButton.setTextColor(actionUserButton.resources.getColor(R.color.torch_red))
                } else {
                    actionUserButton.setBackgroundResource(R.drawable.bg_primary_button)
                    actionUserButton.setText(R.string.label_follow_cap)
                    actionUserButton.setTextColor(actionUserButton.resources.getColor(R.color.white))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelPostLikedUserViewHolder {
        val inflater = parent.layoutInflater
        val binding = ListItemRelativeUserBinding.inflate(inflater, parent, false)
        // Passes the adapter's property lambdas; they are initialized when the adapter is
        // constructed, before RecyclerView can call this method, so declaring them further down is
        // fine.
        return ChannelPostLikedUserViewHolder(
            binding,
            itemViewClick = itemViewClickAdapter,
            onUserNameClick = onUserNameClickAdapter,
            onDisplayNameClick = onDisplayNameClickAdapter,
            onUserProfilePicClick = onUserProfilePicClickAdapter,
            onToggleUserFollow = onToggleUserFollowAdapter
        )
    }

    override fun onBindViewHolder(holder: ChannelPostLikedUserViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    // Reads the item when the click happens, so the callback gets the user currently at that
    // position even after list updates have moved rows.
    private val itemViewClickAdapter: (Int) -> Unit = { adapterPosition ->
        val item = getItem(adapterPosition)
        itemViewClick.invoke(item.user, adapterPosition)
    }

    private val onUserNameClickAdapter: (Int) -> Unit = { adapterPosition ->
        val item = getItem(adapterPosition)
        onUserNameClick.invoke(item.user, adapterPosition)
    }

    private val onDisplayNameClickAdapter: (Int) -> Unit = { adapterPosition ->
        val item = getItem(adapterPosition)
        onDisplayNameClick.invoke(item.user, adapterPosition)
    }

    private val onUserProfilePicClickAdapter: (Int) -> Unit = { adapterPosition ->
        val item = getItem(adapterPosition)
        onUserProfilePicClick.invoke(item.user, adapterPosition)
    }

    private val onToggleUserFollowAdapter: (Int) -> Unit = { adapterPosition ->
        val item = getItem(adapterPosition)
        if (!item.isLocked) {
            // Locked items fire no follow callback, even though the button stays visible and takes
            // taps.
            onToggleUserFollow.invoke(item.user, adapterPosition)
        }
    }
}
