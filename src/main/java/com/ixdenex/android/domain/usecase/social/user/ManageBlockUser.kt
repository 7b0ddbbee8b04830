package com.ixdenex.android.domain.usecase.social.user

import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Blocks or unblocks (per implementation) a user by username, as a suspend call or with a
 * callback: onStart, then onSuccess or onFailure once.
 */
interface ManageBlockUser {
    suspend fun executeCoroutine(username: String)

    fun blockUserWithCallback(username: String, callback: Callback)

    interface Callback {
        fun onStart()

        fun onSuccess(data: Boolean?)

        fun onFailure(e: BaseDomainException)
    }
}
