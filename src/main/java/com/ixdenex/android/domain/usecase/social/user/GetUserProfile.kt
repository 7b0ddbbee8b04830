/*
 * Offers both a callback-based and a suspending way to load a user profile, and both accept a null
 * username and may yield a null user.
 */
package com.ixdenex.android.domain.usecase.social.user

import com.ixdenex.android.domain.entity.social.user.User

interface GetUserProfile {
    interface GetUserProfileCallback {
        fun onStart()
        fun onSuccess(user: User?)
        fun onError(throwable: Throwable)
    }

    fun loadUserProfile(username: String?, callback: GetUserProfileCallback)

    suspend fun getUserProfile(username: String? = null): User?
}
