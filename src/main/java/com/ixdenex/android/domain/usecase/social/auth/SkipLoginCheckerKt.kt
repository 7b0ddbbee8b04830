package com.ixdenex.android.domain.usecase.social.auth

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The skip-login check under the name the launcher uses (DebugModeCanSkipLogin documents itself as
 * an implementation of CanSkipLogin and implements SkipLoginChecker).
 */
typealias CanSkipLogin = SkipLoginChecker

/**
 * Suspends until the listener answers whether a signed-out user may skip the login wall.
 */
suspend fun SkipLoginChecker.checkCanSkipLogin(): Boolean = suspendCoroutine { continuation ->
    checkSkipLogin(object : SkipLoginChecker.SkipLoginListener {
        override fun onResult(result: Boolean) {
            continuation.resume(result)
        }
    })
}
