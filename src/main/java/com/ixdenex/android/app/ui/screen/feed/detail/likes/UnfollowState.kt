/*
 * Describes the unfollow result: idle, or failed with the username.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.likes

sealed class UnfollowState {
    object Idle : UnfollowState()
    data class FailedToUnfollow(
        val username: String
    ) : UnfollowState()
}
