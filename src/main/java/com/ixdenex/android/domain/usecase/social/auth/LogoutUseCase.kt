package com.ixdenex.android.domain.usecase.social.auth

/**
 * Logs user out
 */
interface LogoutUseCase {

    interface LogoutListener {

        /**
         * On logout complete
         */
        fun onComplete()
    }

    /**
     * Suspends until logout finishes; a normal return is the completion signal.
     */
    suspend fun logout()
}
