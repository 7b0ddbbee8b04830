/*
 * Suspending contract that removes a follower identified by username.
 */
package com.ixdenex.android.domain.usecase.social.user

interface RemoveFollower {
    suspend fun removeFollower(username: String)
}
