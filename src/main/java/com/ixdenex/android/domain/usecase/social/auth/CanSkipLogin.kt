/*
 * Suspending wrapper over SkipLoginChecker that runs the check on the provider's io dispatcher and
 * returns the Boolean passed to onResult.
 */
package com.ixdenex.android.domain.usecase.social.auth

import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import dispatchers.DispatcherProvider

suspend fun SkipLoginChecker.executeCoroutine(dispatcherProvider: DispatcherProvider): Boolean {
    return withContext(dispatcherProvider.io) {
        suspendCoroutine { continuation ->
            checkSkipLogin(object : SkipLoginChecker.SkipLoginListener {
                override fun onResult(result: Boolean) {
                    // onResult must fire exactly once, or the caller stays suspended.
                    continuation.resume(result)
                }
            })
        }
    }
}
