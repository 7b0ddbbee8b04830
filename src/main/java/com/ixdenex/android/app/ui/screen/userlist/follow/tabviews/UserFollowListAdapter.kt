/*
 * Binds UserFollowItem rows into the shared relative-user layout through a ListAdapter. New lists
 * are submitted to it, and it compares them using DIFF_CALLBACK. Each ViewHolder keeps the item it
 * last bound. Its click listeners, set once at creation, read that item to call either the profile
 * callback or the follow-button callback. The follow button's look and label come from three
 * sources: the item's flags, the two constructor flags, and the username set through
 * setCurrentUsername.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import app.ui.binding.ListItemRelativeUserBinding
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible

/**
 * To display [UserFollowItem] who are following or follower.
 */
class UserFollowListAdapter (
    private val isMyFollowerList: Boolean,
    private val fromFollowerPage: Boolean,
    private val onUserItemClicked: (UserFollowItem) -> Unit,
    private val onFollowItemClicked: (UserFollowItem) -> Unit
) : ListAdapter<UserFollowItem, UserFollowListAdapter.ViewHolder>(

    DIFF_CALLBACK
) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListItemRelativeUserBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val viewHolder = ViewHolder(
            binding = binding,
            onUserItemClicked = onUserItemClicked,
            onFollowItemClicked = onFollowItemClicked
        )
        // Replaces the inflated layout params so every row spans the list's width and sizes its
        // height to its content.
        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        viewHolder.itemView.layoutParams = layoutParams
        return viewHolder
    }

    /**
     * Read only inside bind, so a new value affects only rows bound after it is set.
     */
    private var currentUsername: String? = null
    fun setCurrentUsername(username: String?) {
        this.currentUsername = username
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    inner class ViewHolder(
        private val binding: ListItemRelativeUserBinding,
        private val onUserItemClicked: (UserFollowItem) -> Unit,
        val onFollowItemClicked: (UserFollowItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Every handler reads item when it is clicked. A click before the first bind does nothing,
         * and a recycled holder reports the item it was last bound to.
         */
        init {
            with(binding) {
                imageUserProfile.setOnClickListener { item?.let { onUserItemClicked(it) } }
                labelUsername.setOnClickListener { item?.let { onUserItemClicked(it) } }
                labelDisplayName.setOnClickListener { item?.let { onUserItemClicked(it) } }
                actionUserButton.setClickListener { item?.let { onFollowItemClicked(it) } }
            }
            itemView.setOnClickListener {
                item?.let { onUserItemClicked(it) }
            }
        }

        private var item: UserFollowItem? = null

        /**
         * The layout is shared with the hashtag header, so each bind resets the hashtag icon and
         * the button with makeGone and makeVisible before the branches below settle the button's
         * state.
         */
        fun bind(data: UserFollowItem) {
            item = data
            binding.hashtagIcon.makeGone()
            binding.labelUsername.text = data.username
            binding.labelDisplayName.text = data.name
            binding.imageUserProfile.loadProfileImage(data.imageUrl)
            binding.actionUserButton.makeVisible()
            // The own user gets no button. An already-followed user gets the outlined "Following"
            // style in torch red. Anyone else gets the filled style with white text; it reads
            // "Follow back" only when fromFollowerPage and isMyFollowerList are both true, and
            // "Follow" otherwise.
            if (data.isOwnUser) {
                binding.actionUserButton.makeGone()
            } else if (data.isFollowing) {
                binding.actionUserButton.setBackgroundResource(R.drawable.bg_border_primary_button)
                binding.actionUserButton.setText(R.string.label_following_cap)
                binding.actionUserButton.setTextColor(binding.actionUserButton.resources.getColor(R.color.torch_red))
            } else {
                binding.actionUserButton.setBackgroundResource(R.drawable.bg_primary_button)
                if (fromFollowerPage) {
                    if (isMyFollowerList) {
                        binding.actionUserButton.setText(R.string.label_follow_back)
                    } else {
                        binding.actionUserButton.setText(R.string.label_follow_cap)
                    }
                } else {
                    binding.actionUserButton.setText(R.string.label_follow_cap)
                }
                binding.actionUserButton.setTextColor(binding.actionUserButton.resources.getColor(R.color.white))
            }
            // This check is separate from isOwnUser: it also removes the button whenever the row's
            // username equals currentUsername.
            currentUsername?.let { currentUsername ->
                if (currentUsername == data.username) {
                    binding.actionUserButton.makeGone()
                }
            }
        }
    }
}
