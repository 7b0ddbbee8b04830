/*
 * Row kinds for a social user list: a header, a load-more, an error and an empty-state row, each
 * one a singleton object.
 */
package com.ixdenex.android.app.ui.screen.finduser.social

sealed interface SocialUserListItem {
    object HeaderItem : SocialUserListItem

    object LoadMoreItem : SocialUserListItem

    object ErrorItem : SocialUserListItem

    object EmptyStateItem : SocialUserListItem
}
