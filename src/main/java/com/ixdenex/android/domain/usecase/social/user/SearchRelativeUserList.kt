/*
 * Suspending contract that searches the followers or followed users of a username by keyword, one
 * page per call.
 */
package com.ixdenex.android.domain.usecase.social.user

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.User

interface SearchRelativeUserList {
    enum class ListType {
        FOLLOWING,
        FOLLOWER
    }
    /**
     * This type is not interchangeable with GetRelativeUserList's result despite its similar
     * fields, and positional destructuring yields totalCount first.
     */
    data class UserListResult(
        val totalCount: Int,
        val users: List<User>,
        val hasNext: Boolean
    )
    suspend fun searchUsers(username: String, keyword: String, type: LoadListAction, listType: ListType): UserListResult
}
