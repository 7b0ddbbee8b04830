package com.ixdenex.android.domain.usecase.social.auth

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Whether the app puts a login wall in front of a signed-out user; the answer comes once through
 * the callback.
 */
interface IsThereLoginWall {
    fun checkLoginWall(callback: Callback)

    interface Callback {
        fun onComplete(isThereLoginWall: Boolean)
    }
}

/**
 * Suspends until the callback answers.
 */
suspend fun IsThereLoginWall.checkLoginWall(): Boolean = suspendCoroutine { continuation ->
    checkLoginWall(object : IsThereLoginWall.Callback {
        override fun onComplete(isThereLoginWall: Boolean) {
            continuation.resume(isThereLoginWall)
        }
    })
}
