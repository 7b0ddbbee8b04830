/*
 * Entry point for reporting the current user, where null means logged out.
 */
package com.ixdenex.android.app.data.user

import com.ixdenex.android.domain.entity.social.user.User

interface UserInfoUpdateListener {
    fun updateUser(user: User?)
}
