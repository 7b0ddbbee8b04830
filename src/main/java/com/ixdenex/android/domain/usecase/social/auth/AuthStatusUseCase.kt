package com.ixdenex.android.domain.usecase.social.auth

/**
 * Methods to report authentication states
 */
interface AuthStatusUseCase {

    /**
     * Register for status reporting
     */
    fun register(listener: AuthStatusListener)

    /**
     * Listener for authentication lifecycle
     */
    interface AuthStatusListener {

        /**
         * On authentication start
         */
        fun onStart()

        /**
         * On authentication complete
         */
        fun onComplete()
    }
}
