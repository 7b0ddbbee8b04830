/*
 * Renders one RecyclerView list that mixes section labels, user rows, load-more footers and
 * connect prompts, all taken from a single list of FindUserItem values. getItemViewType maps each
 * item to one of four integer view types. onCreateViewHolder inflates the matching binding and
 * hands the constructor callbacks to the new holder. onBindViewHolder then picks the holder by its
 * class and passes it the item. Holders attach their click listeners once, at creation, and read
 * whatever item the latest bind stored, so a recycled view reports the row it currently shows.
 */
package com.ixdenex.android.app.ui.screen.finduser

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import app.ui.binding.AddFriendsFooterBinding
import app.ui.binding.AddFriendsItemBinding
import app.ui.binding.LayoutFindUserEmptyBinding
import app.ui.binding.ListItemAddFriendsHeaderBinding

/**
 * The four connect and load-more callbacks default to doing nothing, while onViewProfile and
 * onUpdatedFollow must be supplied by the caller.
 */
class FindUserListAdapter2(
    private val onFindFromFB: () -> Unit = {},
    private val onFindFromContact: () -> Unit = {},
    private val onLoadMoreFB: () -> Unit = {},
    private val onLoadMoreContact: () -> Unit = {},
    private val onViewProfile: (userId: String) -> Unit,
    private val onUpdatedFollow: (FindUserItem.UserItem, isFollow: Boolean) -> Unit
) : ListAdapter<FindUserItem, RecyclerView.ViewHolder>(getDiffCallback()) {

    // These values only have to be distinct and agree between getItemViewType and
    // onCreateViewHolder.
    private val labelViewType = 0
    private val userViewType = 1
    private val loadMoreViewType = 2
    private val connectViewType = 3

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast for FindUserHolder holds because only UserItem is given userViewType, and only
        // that type reaches the else branch in onCreateViewHolder.
        when (holder) {
            is FriendsLabelHolder -> holder.bind(getItem(position))
            is LoadMoreHolder -> holder.bind(getItem(position))
            is ConnectHolder -> holder.bind(getItem(position))
            is FindUserHolder -> holder.bind(getItem(position) as FindUserItem.UserItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            labelViewType -> {
                val binding =
                    ListItemAddFriendsHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                FriendsLabelHolder(binding)
            }
            loadMoreViewType -> {
                val binding = AddFriendsFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                LoadMoreHolder(binding, onLoadMoreFB, onLoadMoreContact)
            }
            connectViewType -> {
                val binding = LayoutFindUserEmptyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ConnectHolder(binding, onFindFromFB, onFindFromContact)
            }
            else -> {
                val binding = AddFriendsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                FindUserHolder(binding, onViewProfile, onUpdatedFollow)
            }
        }
    }

    // This when is used as an expression with no else, so a new FindUserItem case must be mapped
    // here before the code compiles.
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        FindUserItem.FacebookFriendsLabel, FindUserItem.ContactFriendsLabel -> labelViewType
        is FindUserItem.UserItem -> userViewType
        FindUserItem.FacebookLoadMoreItem, FindUserItem.ContactsLoadMoreItem -> loadMoreViewType
        FindUserItem.FacebookConnect, FindUserItem.ContactConnect -> connectViewType
    }

    inner class FindUserHolder(
        private val binding: AddFriendsItemBinding,
        private val onViewProfile: (userId: String) -> Unit,
        private val onUpdatedFollow: (FindUserItem.UserItem, isFollow: Boolean) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {


        /**
         * The field stays null until the first bind, and clicks made before then are ignored.
         */
        private var boundUser: FindUserItem.UserItem? = null

        init {
            binding.root.setOnClick {
                boundUser?.let {
                    onViewProfile.invoke(it.id)
                }
            }
            binding.actionUser.setOnClick {
                boundUser?.let {
                    // The callback receives the requested state, not the current one. For example,
                    // if isFollowing is true it is called with false. The holder leaves the item
                    // unchanged, so the icon updates only when a changed item is bound.
                    onUpdatedFollow.invoke(it, !it.isFollowing)
                }
            }
        }

        fun bind(user: FindUserItem.UserItem) {
            boundUser = user

            binding.labelUserName.text = user.formattedUserName
            binding.labelDisplayName.text = user.displayName
            binding.labelFollowers.text = user.followersString
            binding.labelLomotifs.text = user.lomotifsString

            binding.imageUserProfile.setTag(R.id.tag_data, user.id)
            binding.imageUserProfile.loadProfileImage(user.avatarUrl)
            // A view without an avatar is tinted with the user's background colour. The tint is
            // cleared otherwise, because a recycled view may still carry the previous user's
            // filter.
            if (user.avatarUrl.isNullOrEmpty()) {
                binding.imageUserProfile.setColorFilter(user.profileBgColorArgb)
            } else {
                binding.imageUserProfile.clearColorFilter()
            }

            // Both the icon and its visibility are set on every bind, so a reused row never keeps
            // the last user's follow state.
            if (user.isFollowing) {
                binding.iconActionUser.setImageResource(R.drawable.ic_add_friend_checked)
            } else {
                binding.iconActionUser.setImageResource(R.drawable.ic_add_friend)
            }
            binding.iconActionUser.isVisible = user.willShowFollowButton
        }
    }

    private inner class FriendsLabelHolder(
        private val binding: ListItemAddFriendsHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(userItemUIModel: FindUserItem) {
            // Every header row hides the select button.
            binding.selectButton.isVisible = false
            when (userItemUIModel) {
                FindUserItem.FacebookFriendsLabel -> {
                    binding.headerTv.setText(R.string.label_friends_on_fb)
                }
                FindUserItem.ContactFriendsLabel -> {
                    binding.headerTv.setText(R.string.label_friends_from_contact)
                }
                else -> Unit
            }
        }
    }

    inner class LoadMoreHolder(
        private val binding: AddFriendsFooterBinding,
        private val onLoadMoreFBFriends: () -> Unit,
        private val onLoadMoreContactFriends: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        private var item: FindUserItem? = null

        init {
            binding.root.setOnClick {
                // The stored item is checked against the two load-more objects by equality. Any
                // other value makes the tap do nothing.
                if (item == FindUserItem.FacebookLoadMoreItem) {
                    onLoadMoreFBFriends.invoke()
                } else if (item == FindUserItem.ContactsLoadMoreItem) {
                    onLoadMoreContactFriends.invoke()
                }
            }
        }

        fun bind(item: FindUserItem) {
            this.item = item
        }
    }

    inner class ConnectHolder(
        private val binding: LayoutFindUserEmptyBinding,
        private val onFindFromFB: () -> Unit,
        private val onFindFromContact: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        private var boundModel: FindUserItem? = null

        init {
            // Both buttons are wired here, and bind decides which one is visible, so each prompt
            // shows only the action for its own source.
            binding.buttonFindFacebookFriends.setOnClick {
                onFindFromFB.invoke()
            }
            binding.buttonFindContactFriends.setOnClick {
                onFindFromContact.invoke()
            }
        }

        fun bind(model: FindUserItem) {
            boundModel = model

            val isConnectFacebook = model is FindUserItem.FacebookConnect
            binding.buttonFindFacebookFriends.isVisible = isConnectFacebook
            binding.buttonFindContactFriends.isVisible = model is FindUserItem.ContactConnect
            // Only FacebookConnect gets the Facebook heading. Every other model, ContactConnect
            // included, falls through to the contacts heading.
            binding.headerLabel.text = if (isConnectFacebook) {
                itemView.context.getText(R.string.label_friends_on_fb)
            } else {
                itemView.context.getText(R.string.label_friends_from_contact)
            }
        }
    }
}
