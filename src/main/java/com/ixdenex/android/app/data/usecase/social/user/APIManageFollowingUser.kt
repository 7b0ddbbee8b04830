package com.ixdenex.android.app.data.usecase.social.user

import com.ixdenex.android.domain.usecase.social.user.FollowActions
import com.ixdenex.android.domain.usecase.social.user.GetUser
import com.ixdenex.android.domain.usecase.social.user.RemoveFollower
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext

class APIManageFollowingUser(
    private val followApi: GetUser,
    private val unfollowApi: RemoveFollower,
    private val dispatcher: DispatcherProvider
) : FollowActions {

    // Usernames with a request in progress; requests for them are skipped
    private val followingUsernames = mutableListOf<String>()

    private fun removeFollowing(username: String) {
        // removeIf drops every matching entry, duplicates included.
        followingUsernames.removeIf { isSameUsername(username, it) }
    }

    /**
     * Exact, case-sensitive match: "Bob" and "bob" count as different users.
     */
    private fun isSameUsername(source: String, targetValue: String): Boolean {
        return targetValue == source
    }

    /**
     * A call is skipped when its username is already listed. Otherwise the finally block drops the
     * name whether the request succeeds or throws, so a failed call never leaves it stuck there.
     */
    override suspend fun followUser(username: String) {
        withContext(dispatcher.io()) {

            if (followingUsernames.contains(username)) {
                return@withContext
            }
            try {
                followApi.getUser(username)
            } finally {
                removeFollowing(username)
            }
        }
    }

    override suspend fun unfollowUser(username: String) {
        withContext(dispatcher.io()) {
            if (followingUsernames.contains(username)) {
                return@withContext
            }
            try {
                unfollowApi.removeFollower(username)
            } finally {
                removeFollowing(username)
            }
        }
    }
}
