/*
 * Callback-style contract that loads a user list for a username. Every callback repeats the
 * username, so a shared callback can tell concurrent requests apart, and errors arrive as a
 * BaseDomainException.
 */
package com.ixdenex.android.domain.usecase.social.user

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException

interface GetUserList {
    interface GetUserListCallback {
        fun onStart(username: String)
        fun onSuccess(username: String, users: List<User>, nextUrl: String?)
        fun onError(username: String, e: BaseDomainException)
    }
    fun getUserList(username: String, action: LoadListAction, callback: GetUserListCallback)
}
