/*
 * Suspending contract that loads the followers or followed users of a username, one page per call.
 */
package com.ixdenex.android.domain.usecase.social.user

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.User

interface GetRelativeUserList {
    enum class ListType {
        FOLLOWING,
        FOLLOWER
    }
    /**
     * hasMore tells whether another page remains, and totalCount is reported apart from the size
     * of the page.
     */
    data class UserListResult(
        val users: List<User>,
        val totalCount: Int,
        val hasMore: Boolean
    )
    suspend fun getRelativeUsers(
        username: String,
        type: LoadListAction,
        listType: ListType
    ): UserListResult
}
