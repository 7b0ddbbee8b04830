package com.ixdenex.android.domain.usecase.social.auth

import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Methods to return some value
 */
interface ValueUseCase<T> {

    /**
     * Get the value
     */
    fun execute(value: T, callback: ValueCallback2<T>)

    /**
     * Callback invoked with value
     */
    interface ValueCallback2<T> {
        /**
         * On start
         */
        fun onStart()

        /**
         * On complete
         */
        fun onComplete(value: T? = null)

        /**
         * On error
         */
        fun onError(error: BaseDomainException)
    }
}
