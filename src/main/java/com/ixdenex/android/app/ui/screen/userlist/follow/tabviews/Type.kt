/*
 * Tells which side of a follow relationship a list shows.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

enum class Type {
    FOLLOWER,
    FOLLOWING
}
