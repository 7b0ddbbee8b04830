/*
 * Sealed social errors; all but AuthenticationFailedException are singletons with fixed 0x14xx
 * codes.
 */
package com.ixdenex.android.domain.error

sealed class SocialFeatureException private constructor(code: Int) : IxdenexException(code) {
    object AlreadyTakenException : SocialFeatureException(0x1400)

    object AlreadyLinkedException : SocialFeatureException(0x1401)

    /**
     * As a data class, each instance can hold its own message and cause, and equality compares
     * both.
     */
    data class AuthenticationFailedException(
        override val message: String? = null,
        override val cause: Throwable? = null,
    ) : SocialFeatureException(0x1402)

    object OperationCancelException : SocialFeatureException(0x1403)

    object PasswordNotSetException : SocialFeatureException(0x1404)
}
