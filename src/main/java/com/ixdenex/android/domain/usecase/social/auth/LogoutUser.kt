/*
 * Suspends on Dispatchers.IO until the listener given to AuthStatusUseCase.register reports
 * onComplete, then returns Unit.
 */
package com.ixdenex.android.domain.usecase.social.auth

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun AuthStatusUseCase.executeCoroutine() {
    return withContext(Dispatchers.IO) {
        suspendCoroutine { continuation ->
            register(object : AuthStatusUseCase.AuthStatusListener {
                override fun onStart() {

                }

                // There is no error callback, so this is the only exit; if it never fires, the
                // caller stays suspended.
                override fun onComplete() {
                    continuation.resume(Unit)
                }
            })
        }
    }
}
