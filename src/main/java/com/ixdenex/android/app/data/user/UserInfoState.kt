/*
 * Login state: either logged out, or logged in with the given User.
 */
package com.ixdenex.android.app.data.user

import com.ixdenex.android.domain.entity.social.user.User

sealed interface UserInfoState {
    object LoggedOut : UserInfoState
    data class LoggedIn(val user: User) : UserInfoState
}
