package com.ixdenex.android.app.ui.screen.userlist.likes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemRelativeUserBinding
import com.ixdenex.android.app.ui.screen.userlist.bindUser
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike
import com.ixdenex.android.domain.entity.social.user.User

/**
 * The users who liked a video, one row each: avatar, display name, username and a follow button
 * (hidden on the viewing user's own row). The two likes screens listen to it in their own forms
 * ([ActionListener], [LikesAdapterListener]).
 */
class LikesListAdapter : RecyclerView.Adapter<LikesListAdapter.LikeViewHolder>() {

    /** Row taps, as the likes list screen takes them. */
    interface ActionListener {
        fun onUserClick(view: View, user: User)
        fun onDisplayNameClick(view: View, user: User)
        fun onUsernameClick(view: View, user: User)
        fun onAvatarClick(view: View, user: User)
        fun onFollowClick(sender: View, user: User)
    }

    /** Row taps, as the liked-users screen takes them. */
    interface LikesAdapterListener {
        fun onItemClicked(view: View, user: User)
        fun onUserDisplaynameClicked(view: View, user: User)
        fun onUsernameClicked(view: View, user: User)
        fun onUserProfilePicClicked(view: View, user: User)
        fun onItemActionClicked(view: View, user: User)
    }

    class LikeViewHolder(val binding: ListItemRelativeUserBinding) : RecyclerView.ViewHolder(binding.root)

    private val likes = mutableListOf<IxdenexLike>()
    private var viewingUser: User? = null
    private var actionListener: ActionListener? = null
    private var likesListener: LikesAdapterListener? = null

    fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }

    fun setActionListener(listener: LikesAdapterListener) {
        likesListener = listener
    }

    fun addLikes(items: List<IxdenexLike>) {
        likes.addAll(items)
    }

    fun clearLikes() {
        likes.clear()
    }

    /** The viewing user (no follow button on their own row); null when signed out. */
    fun setViewingUser(user: User?) {
        viewingUser = user
        notifyDataSetChanged()
    }

    /** Redraws the rows of [user] with its current values. */
    fun refreshUser(user: User) {
        likes.forEachIndexed { position, like ->
            if (like.user.id == user.id) {
                like.user = user
                notifyItemChanged(position)
            }
        }
    }

    fun updateFollowState(user: User, following: Boolean) {
        likes.forEachIndexed { position, like ->
            if (like.user.id == user.id) {
                like.user.isFollowing = following
                notifyItemChanged(position)
            }
        }
    }

    fun addItems(items: List<IxdenexLike>) = addLikes(items)

    fun clearItems() = clearLikes()

    fun setCurrentUser(user: User?) = setViewingUser(user)

    fun updateUser(user: User) = refreshUser(user)

    fun setFollowState(user: User, following: Boolean) = updateFollowState(user, following)

    override fun getItemCount(): Int = likes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeViewHolder =
        LikeViewHolder(ListItemRelativeUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: LikeViewHolder, position: Int) {
        val user = likes[position].user
        holder.binding.bindUser(user, viewingUser,
            row = { actionListener?.onUserClick(it, user); likesListener?.onItemClicked(it, user) },
            name = { actionListener?.onDisplayNameClick(it, user); likesListener?.onUserDisplaynameClicked(it, user) },
            username = { actionListener?.onUsernameClick(it, user); likesListener?.onUsernameClicked(it, user) },
            avatar = { actionListener?.onAvatarClick(it, user); likesListener?.onUserProfilePicClicked(it, user) },
            action = { actionListener?.onFollowClick(it, user); likesListener?.onItemActionClicked(it, user) })
    }
}
