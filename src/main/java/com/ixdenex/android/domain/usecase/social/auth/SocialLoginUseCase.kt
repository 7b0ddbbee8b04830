/*
 * Declares a callback-based login by username and password that reports progress through the
 * start, completion and error hooks of LoginCallback.
 */
package com.ixdenex.android.domain.usecase.social.auth

import com.ixdenex.android.domain.error.BaseDomainException

interface SocialLoginUseCase {

    interface LoginCallback {
        fun onStart()
        fun onComplete()
        fun onError(error: BaseDomainException)
    }

    /**
     * Login user with username and password
     */
    fun login(username: String, password: String, callback: LoginCallback)
}
