/*
 * Suspending wrapper that turns the callbacks of UpdateUser into a returned MutableUser or a
 * thrown BaseDomainException.
 */
package com.ixdenex.android.domain.usecase.social.user

import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Unlike the other wrappers, this one keeps the caller's dispatcher instead of switching to
 * Dispatchers.Default.
 */
suspend fun updateUser(executor: UpdateUser, user: MutableUser) = suspendCoroutine<MutableUser> {
    executor.updateUser(user, object : UpdateUser.UpdateUserCallback {
        override fun onStart() {}

        // Resumes with the callback's user rather than the argument passed in, because the inner
        // parameter shadows the outer one.
        override fun onSuccess(user: MutableUser) {
            it.resume(user)
        }

        override fun onError(e: BaseDomainException) {
            it.resumeWithException(e)
        }
    })
}
