/*
 * Suspending contract that looks up one user by username; the result may be null.
 */
package com.ixdenex.android.domain.usecase.social.user

import com.ixdenex.android.domain.entity.social.user.User

interface GetUser {
    suspend fun getUser(username: String): User?
}
