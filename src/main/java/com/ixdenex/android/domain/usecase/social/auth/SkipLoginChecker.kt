/*
 * Callback-style check that delivers a Boolean through SkipLoginListener.onResult.
 */
package com.ixdenex.android.domain.usecase.social.auth

interface SkipLoginChecker {
    interface SkipLoginListener {
        fun onResult(result: Boolean)
    }

    fun checkSkipLogin(listener: SkipLoginListener)
}
