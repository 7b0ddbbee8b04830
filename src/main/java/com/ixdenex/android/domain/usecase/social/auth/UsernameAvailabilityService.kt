package com.ixdenex.android.domain.usecase.social.auth

import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Callback form of the username check: onStart, then onSuccess (whether the name is free, and
 * suggested names) or onError once.
 */
interface UsernameAvailabilityService {
    fun checkUsernameAvailability(username: String, callback: UsernameAvailabilityCallback)

    interface UsernameAvailabilityCallback {
        fun onStart()

        fun onError(e: BaseDomainException)

        fun onSuccess(isAvailable: Boolean, vararg username: String)
    }
}
