/*
 * Suspend adapter for SocialLoginUseCase.login that runs on Dispatchers.IO. It returns Unit when
 * onComplete fires and throws the BaseDomainException passed to onError.
 */
package com.ixdenex.android.domain.usecase.social.auth

import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun SocialLoginUseCase.executeCoroutine(username: String, password: String) {
    return withContext(Dispatchers.IO) {
        suspendCoroutine { continuation ->

            login(username, password, object : SocialLoginUseCase.LoginCallback {
                // Start notifications are ignored; only onComplete or onError ends the suspension.
                override fun onStart() {

                }

                // Only one of onComplete or onError may fire, and only once; a second resume
                // throws IllegalStateException.
                override fun onComplete() {
                    continuation.resume(Unit)
                }

                override fun onError(e: BaseDomainException) {
                    // The exception surfaces at the call site as a thrown BaseDomainException.
                    continuation.resumeWithException(e)
                }
            })
        }
    }
}
