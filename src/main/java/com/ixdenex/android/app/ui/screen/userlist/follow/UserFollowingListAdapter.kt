/*
 * The rows live in one mutable list that getItemCount and onBindViewHolder read directly. Search
 * mode only means that a saved copy of that list exists: clearSearchResults saves it, resetSearch
 * puts it back, and clearAll drops it. Single rows are found by username, using the first match,
 * for removal, redraw and follow changes, and those calls notify RecyclerView. addUsers,
 * clearUsers, clearSearchResults and clearAll do not notify, so their callers decide when the list
 * is redrawn.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemRelativeUserBinding
import com.ixdenex.android.app.ui.screen.userlist.bindUser
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.user.User

/**
 * Rows of the older follower / following lists (list_item_relative_user): avatar, names and the
 * follow button, hidden on the signed-in user's own row. The two list screens name the adapter's
 * calls and the listener's callbacks differently; both forms are here, a tap is reported under both.
 * While searching, the full list is kept aside and comes back when the search is reset.
 */
class UserFollowingListAdapter : RecyclerView.Adapter<UserFollowingListAdapter.UserViewHolder>() {

    /**
     * Every callback has an empty default except onItemActionClicked, which each listener has to
     * implement.
     */
    interface ActionListener {
        fun onUserClicked(view: View, user: User) {}
        fun onUserItemClicked(view: View, user: User) {}
        fun onUserRowClicked(view: View, user: User) {}
        fun onUserInfoClick(view: View, user: User) {}
        fun onUserAvatarClick(view: View, user: User) {}
        fun onUserAvatarClicked(view: View, user: User) {}
        fun onUserNameClick(view: View, user: User) {}
        fun onUserNameClicked(view: View, user: User) {}
        fun onHeaderClick(view: View) {}
        fun onHashtagsClicked(view: View) {}
        fun onItemActionClicked(view: View, user: User)
    }

    class UserViewHolder(val binding: ListItemRelativeUserBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Changed in place and never replaced, so items always reads the current rows.
     */
    val users: MutableList<User> = mutableListOf()
    val items: List<User> get() = users
    /**
     * Non-null only while searching. It holds a shallow copy of the rows taken before the first
     * clearSearchResults of that search, so its User objects are the same ones those rows held.
     */
    private var fullList: List<User>? = null
    private var actionListener: ActionListener? = null
    private var viewingUser: User? = null
    private var hashtags: List<Hashtag> = emptyList()
    private var showFooter = false

    val isSearching: Boolean get() = fullList != null

    fun isSearchMode(): Boolean = isSearching

    fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }

    fun setShowFooter(show: Boolean) {
        showFooter = show
    }

    fun setHashtags(hashtags: List<Hashtag>) {
        this.hashtags = hashtags
    }

    /**
     * Appends without notifying, so the new rows show only after the caller notifies RecyclerView.
     */
    fun addUsers(list: List<User>) {
        users.addAll(list)
    }

    fun addItems(list: List<User>) = addUsers(list)

    fun clearUsers() {
        users.clear()
    }

    /** Search results replace the rows; the full list is kept until the search is reset. */
    fun clearSearchResults() {
        // The rows are saved only on the first call of a search. Example: with 20 rows, search A
        // saves 20 and empties the list, and 3 results are added. Search B then clears those 3,
        // and the saved copy still holds the 20.
        if (fullList == null) fullList = users.toList()
        users.clear()
    }

    fun clearAll() {
        // Leaves search mode without restoring anything, so the next clearSearchResults saves
        // whatever rows were added after this call.
        fullList = null
        users.clear()
    }

    fun resetSearch() {
        // Does nothing outside search mode. Otherwise the saved rows return and the whole list is
        // redrawn.
        fullList?.let {
            users.clear()
            users.addAll(it)
            fullList = null
            notifyDataSetChanged()
        }
    }

    fun exitSearchMode() = resetSearch()

    fun containsUser(user: User): Boolean = users.any { it.username == user.username }

    fun contains(user: User): Boolean = containsUser(user)

    fun removeUser(user: User) {
        // Only the first match is removed. A user with a null username matches a row whose
        // username is also null.
        val index = users.indexOfFirst { it.username == user.username }
        if (index != -1) {
            users.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun refreshUser(user: User) {
        val index = users.indexOfFirst { it.username == user.username }
        if (index != -1) notifyItemChanged(index)
    }

    fun updateFollowStatus(user: User, following: Boolean) {
        val index = users.indexOfFirst { it.username == user.username }
        if (index != -1) {
            // This changes the User object held by the row, so every other holder of that same
            // object sees the new state.
            users[index].isFollowing = following
            notifyItemChanged(index)
        }
    }

    fun updateFollowState(user: User, following: Boolean) = updateFollowStatus(user, following)

    fun setViewingUser(user: User?) {
        // Each row's follow-button visibility is compared against this user, so every row is
        // redrawn.
        viewingUser = user
        notifyDataSetChanged()
    }

    fun updateViewingUser(user: User?) = setViewingUser(user)

    override fun getItemCount(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder =
        UserViewHolder(ListItemRelativeUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = users[position]
        // Each tap is reported under both callback names for its part, and the follow button only
        // through onItemActionClicked. Every lambda carries the User bound at this position.
        holder.binding.bindUser(user, viewingUser,
            row = { actionListener?.onUserClicked(it, user); actionListener?.onUserRowClicked(it, user) },
            name = { actionListener?.onUserInfoClick(it, user); actionListener?.onUserItemClicked(it, user) },
            username = { actionListener?.onUserNameClick(it, user); actionListener?.onUserNameClicked(it, user) },
            avatar = { actionListener?.onUserAvatarClick(it, user); actionListener?.onUserAvatarClicked(it, user) },
            action = { actionListener?.onItemActionClicked(it, user) })
    }
}
