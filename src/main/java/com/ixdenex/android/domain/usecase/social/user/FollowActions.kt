/*
 * Suspending contract that pairs follow and unfollow operations, each addressing a user by
 * username.
 */
package com.ixdenex.android.domain.usecase.social.user

interface FollowActions {
    suspend fun followUser(username: String)
    suspend fun unfollowUser(username: String)
}
