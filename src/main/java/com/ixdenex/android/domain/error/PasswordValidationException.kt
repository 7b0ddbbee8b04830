/*
 * Sealed password errors whose singletons carry fixed 0x17xx codes and no message.
 */
package com.ixdenex.android.domain.error

sealed class PasswordValidationException private constructor(code: Int) :
    IxdenexException(code) {
    object InvalidException : PasswordValidationException(0x1700)

    object TooShortException : PasswordValidationException(0x1701)

    object IncorrectException : PasswordValidationException(0x1702)

    object NotMatchException : PasswordValidationException(0x1704)

    /**
     * The empty companion gives a receiver for companion extension functions.
     */
    companion object
}
