/*
 * Holds friends found through Facebook and through contacts, and turns each source into rows of
 * FindUserItem. A null list means that source has no result. When both lists are null, emptyKind
 * picks an empty state based on login. Otherwise fbItems and contactItems each give either a
 * connect row, or a label, the friends and a load-more row when a next-page URL exists.
 */
package com.ixdenex.android.app.ui.screen.finduser.social

import com.ixdenex.android.app.ui.screen.finduser.FindUserItem

data class FindSocialUsersUiModel(
    val fbFriends: List<FindUserItem.UserItem>?,
    val contactFriends: List<FindUserItem.UserItem>?,
    val fbNextPageUrl: String? = null,
    val contactsNextPageUrl: String? = null,
    val isUserLoggedIn: Boolean
) {
    enum class EmptyKind {
        NonLoggedIn,
        LoggedIn
    }

    /**
     * Null unless both lists are null, so an empty but non-null fbFriends still counts as content
     * and hasContent stays true.
     */
    val emptyKind: EmptyKind?
        get() = if (fbFriends == null && contactFriends == null) {
            if (isUserLoggedIn) EmptyKind.LoggedIn else EmptyKind.NonLoggedIn
        } else {
            null
        }


    val hasContent: Boolean
        get() = emptyKind == null

    val fbItems: List<FindUserItem>
        get() {
            return mutableListOf<FindUserItem>().apply {
                // A null list and an empty list are treated alike here, so either one yields only
                // the FacebookConnect row.
                if (fbFriends.isNullOrEmpty()) {
                    add(FindUserItem.FacebookConnect)
                } else {
                    add(FindUserItem.FacebookFriendsLabel)
                    addAll(fbFriends)

                    if (!fbNextPageUrl.isNullOrEmpty()) {
                        add(FindUserItem.FacebookLoadMoreItem)
                    }
                }
            }
        }

    val contactItems: List<FindUserItem>
        get() {
            return mutableListOf<FindUserItem>().apply {
                if (contactFriends.isNullOrEmpty()) {
                    add(FindUserItem.ContactConnect)
                } else {
                    add(FindUserItem.ContactFriendsLabel)
                    addAll(contactFriends)

                    // The load-more row is added only when there are friends and the next-page URL
                    // is neither null nor empty.
                    if (!contactsNextPageUrl.isNullOrEmpty()) {
                        add(FindUserItem.ContactsLoadMoreItem)
                    }
                }

            }
        }
}
