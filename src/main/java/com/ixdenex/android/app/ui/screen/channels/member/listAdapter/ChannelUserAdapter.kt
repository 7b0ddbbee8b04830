/*
 * Renders a channel's users in a RecyclerView from one UserListItem list that mixes user rows with
 * section headers, diffed by MemberDiffCallbacks. getItemViewType sorts items into user rows and
 * everything else, onCreateViewHolder creates the matching holder, and onBindViewHolder fills it.
 * User-row clicks arrive as adapter positions, are turned back into items here, and go to the
 * constructor callbacks.
 */
package com.ixdenex.android.app.ui.screen.channels.member.listAdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import app.ui.userlist.UserListItem
import app.ui.binding.ChannelMemberBinding
import app.ui.binding.SectionHeaderBinding

class ChannelUserAdapter(
    private val onViewProfile: (String) -> Unit,
    private val onUpdateFollow: (String, String, Boolean) -> Unit,
    private val onMoreClicked: (UserListItem.UserItem) -> Unit
) : ListAdapter<UserListItem, RecyclerView.ViewHolder>(MemberDiffCallbacks.diffCallback) {

    companion object {
        /**
         * Only two view types exist: UserItem rows use 1, and every other item, headers included,
         * uses 2.
         */
        private const val VIEW_TYPE_USER_ITEM = 1
        private const val VIEW_TYPE_MEMBER_ITEM = 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UserViewHolder -> {
                // The cast holds because only UserItem positions get type 1 and therefore a
                // UserViewHolder.
                holder.bind(getItem(position) as UserListItem.UserItem)
            }
            is MemberViewHolder -> {
                val item = getItem(position)
                // A non-user item must be one of the three header objects. Any other UserListItem
                // gets type 2 but fails here with IllegalArgumentException.
                val label = when (item) {
                    UserListItem.CreatorHeader -> R.string.label_channel_owner
                    UserListItem.MemberHeader -> R.string.label_channel_members
                    UserListItem.CollaboratorHeader -> R.string.label_channel_collaborators
                    else -> throw IllegalArgumentException("Invalid item $item")
                }
                holder.setLabelText(label)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_USER_ITEM) {
            // The click lambdas look up the item by position when the click happens, so they see
            // the current list. A position whose item is no longer a UserItem is ignored.
            UserViewHolder(
                binding = ChannelMemberBinding.inflate(layoutInflater, parent, false),
                onViewProfile = { position ->
                    val item = getItem(position)
                    if (item is UserListItem.UserItem) {
                        onViewProfile(item.username)
                    }
                },
                onUpdatedFollow = { position ->
                    val item = getItem(position)
                    if (item is UserListItem.UserItem) {
                        // The third argument is the requested follow state, the inverse of the
                        // current one: a user shown as following yields false.
                        onUpdateFollow(item.id, item.username, !item.isFollowing)
                    }
                },
                onMoreClicked = { position ->
                    val item = getItem(position)
                    if (item is UserListItem.UserItem) {
                        onMoreClicked(item)
                    }
                }
            )
        } else {
            MemberViewHolder(SectionHeaderBinding.inflate(layoutInflater, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is UserListItem.UserItem -> VIEW_TYPE_USER_ITEM
            else -> VIEW_TYPE_MEMBER_ITEM
        }
    }
}
