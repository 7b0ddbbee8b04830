/*
 * Unwraps user search results into the ACUserListResponse used for user lists.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACUser

fun List<ACSearchUserResult>.convert(): List<ACUser> {
    val list = mutableListOf<ACUser>()
    forEach { r ->
        val user = r.user
        // Results with no data are skipped, so the output can be shorter than the input.
        if (user != null) {
            list.add(user)
        }
    }
    return list
}

/**
 * The previous link is dropped, and null results stay null rather than becoming empty.
 */
fun ACSearchUserListResponse.toUserList() = ACUserListResponse(
    next = next,
    userList = results?.convert()
)
