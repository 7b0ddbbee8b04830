/*
 * Click and selection listeners for the add-friends screen and its adapter. Fragment-level
 * listeners forward Skip, Next and row taps to the fragment or its presenter. Row-level listeners
 * reach the adapter through the holder's `bindingAdapter` and do nothing when it is not an
 * `AddFriendsAdapter`. Selection toggles change `isSelected` on the `User` objects themselves and
 * ask the adapter to redraw. After that, `UserSelectionListener` passes all three section lists to
 * the presenter, which reads the flags.
 */
package com.ixdenex.android.app.ui.screen.friends.add

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.model.pojo.User
import com.ixdenex.android.model.IxdenexUser
import permissions.support.PermissionListener

// Click listeners of the older add-friends screen and its adapter.

/** Skip (also on the error state): goes on without following anyone. */
class SkipClickListener(private val fragment: AddFriendsFragment) : View.OnClickListener {
    /**
     * Skip goes straight to the fragment's after-skip navigation, without the presenter.
     */
    override fun onClick(v: View?) = fragment.navigateAfterSkip()
}

/**
 * It does the same thing as `SkipClickListener`.
 */
class ErrorSkipClickListener(private val fragment: AddFriendsFragment) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.navigateAfterSkip()
}

/** Next: follows the selected users. */
class NextClickListener(private val fragment: AddFriendsFragment) : View.OnClickListener {
    /**
     * The presenter follows whichever users it last received through `onUsersSelected`.
     */
    override fun onClick(v: View?) = fragment.presenter.followSelectedUsers()
}

/** A row opens the user's profile. */
open class UserClickListener(private val fragment: AddFriendsFragment) : AddFriendsAdapter.UserClickListener {
    /**
     * The profile is opened from a new `IxdenexUser` that carries only the username.
     */
    override fun onUserClick(user: User) {
        fragment.openUserProfile(IxdenexUser().apply { username = user.username })
    }
}

/**
 * It behaves exactly like `UserClickListener`.
 */
class FriendActionListener(fragment: AddFriendsFragment) : UserClickListener(fragment)

/** Selection changes hand the presenter the whole selection of the lists. */
class UserSelectionListener(private val fragment: AddFriendsFragment) : AddFriendsAdapter.SelectionListener {
    /**
     * The callback arguments are ignored. Every change sends the full lists, and the presenter
     * filters them by `isSelected`.
     */
    override fun onUserSelected(user: User, selected: Boolean, section: Int) = report()

    override fun onFbSelectAll(selectAll: Boolean) = report()

    override fun onContactsSelectAll(selectAll: Boolean) = report()

    override fun onFeaturedSelectAll(selectAll: Boolean) = report()

    private fun report() {
        val adapter = fragment.adapter
        // The three sections are joined in order: Facebook, then contacts, then featured.
        // Unselected users are included.
        fragment.presenter.onUsersSelected(adapter.fbUsers + adapter.contactUsers + adapter.featuredUsers)
    }
}

/** OK on the contacts rationale asks for the permission. */
class PermissionRationaleListener(
    private val fragment: AddFriendsFragment,
    private val listener: PermissionListener,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The dialog can be clicked after the fragment is detached. In that case no permission
        // request is made.
        if (fragment.isAdded) listener.requestContactsPermission()
    }
}

/**
 * Returns null when the holder is unbound or bound to another adapter type, and the listeners
 * below then do nothing.
 */
private fun RecyclerView.ViewHolder.adapter() = bindingAdapter as? AddFriendsAdapter

/** A row of the adapter: its click goes to the adapter's user click listener. */
class UserRowClickListener(private val holder: RecyclerView.ViewHolder, private val user: User) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter()?.userClickListener?.onUserClick(user)
    }
}

/** A row's add button: selects or deselects the user. */
class UserActionClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val user: User,
    private val section: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = holder.adapter() ?: return
        // The flag is flipped on the shared `User` object, so the adapter's list and the later
        // report both see the new value.
        user.isSelected = !user.isSelected
        // Only this row is rebound, to show its new selected state.
        adapter.notifyItemChanged(holder.bindingAdapterPosition)
        adapter.selectionListener?.onUserSelected(user, user.isSelected, section)
    }
}

/** A section footer: loads the section's next page. */
open class FooterClickListener(private val adapter: AddFriendsAdapter, private val holder: RecyclerView.ViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The footer's spinner is shown before the next page is requested.
        holder.itemView.findViewById<View>(com.ixdenex.android.R.id.loadmore_progress)?.visibility = View.VISIBLE
        // The section subclasses below override nothing, so each footer calls the adapter's one
        // load-more listener.
        adapter.loadMoreListener?.onLoadMore()
    }
}

class FbFooterClickListener(adapter: AddFriendsAdapter, holder: RecyclerView.ViewHolder) : FooterClickListener(adapter, holder)

class ContactsFooterClickListener(adapter: AddFriendsAdapter, holder: RecyclerView.ViewHolder) : FooterClickListener(adapter, holder)

class FeaturedFooterClickListener(adapter: AddFriendsAdapter, holder: RecyclerView.ViewHolder) : FooterClickListener(adapter, holder)

/** A section header's select-all button: selects (or deselects) every user of the section. */
class FbSelectAllClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = holder.adapter() ?: return
        // The section flag is flipped first, and every user is then set to it, whatever each row
        // showed before. For example, with the flag false and one of two users selected, both
        // become selected.
        adapter.fbAllSelected = !adapter.fbAllSelected
        adapter.fbUsers.forEach { it.isSelected = adapter.fbAllSelected }
        adapter.notifyFbChanged()
        adapter.selectionListener?.onFbSelectAll(adapter.fbAllSelected)
    }
}

class ContactsSelectAllClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = holder.adapter() ?: return
        // This is the same toggle as the Facebook one, applied to the contacts list and flag.
        adapter.contactsAllSelected = !adapter.contactsAllSelected
        adapter.contactUsers.forEach { it.isSelected = adapter.contactsAllSelected }
        adapter.notifyContactsChanged()
        adapter.selectionListener?.onContactsSelectAll(adapter.contactsAllSelected)
    }
}

class FeaturedSelectAllClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = holder.adapter() ?: return
        // This is the same toggle as the Facebook one, applied to the featured list and flag.
        adapter.featuredAllSelected = !adapter.featuredAllSelected
        adapter.featuredUsers.forEach { it.isSelected = adapter.featuredAllSelected }
        adapter.notifyFeaturedChanged()
        adapter.selectionListener?.onFeaturedSelectAll(adapter.featuredAllSelected)
    }
}
