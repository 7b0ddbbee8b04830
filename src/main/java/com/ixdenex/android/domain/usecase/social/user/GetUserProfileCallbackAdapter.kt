/*
 * Resumes a suspended caller with the profile from onSuccess or throws the error from onError,
 * while onStart does nothing. Exactly one of these resuming callbacks may fire, and only once.
 */
package com.ixdenex.android.domain.usecase.social.user

import com.ixdenex.android.domain.entity.social.user.User
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GetUserProfileCallbackAdapter(private val continuation: Continuation<User?>) :
    GetUserProfile.GetUserProfileCallback {
    override fun onStart() {
    }

    override fun onSuccess(user: User?) {
        continuation.resume(user)
    }

    override fun onError(throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }
}
