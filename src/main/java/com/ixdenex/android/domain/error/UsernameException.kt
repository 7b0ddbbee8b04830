/*
 * Sealed username errors at 0x1500 to 0x1503; only AlreadyTakenException carries data, and the
 * rest are singletons.
 */
package com.ixdenex.android.domain.error

sealed class UsernameException private constructor(code: Int) : IxdenexException(code) {
    /**
     * Username characters invalid.
     */
    object CharacterInvalidException : UsernameException(0x1500)

    /**
     * Length invalid.
     */
    object LengthInvalidException : UsernameException(0x1501)

    /**
     * Equality compares suggestedNames by content; the list defaults to empty when none are given.
     */
    data class AlreadyTakenException(
        val suggestedNames: List<String> = emptyList()
    ) : UsernameException(0x1502) {
        companion object
    }

    object GenericException: UsernameException(0x1503)
}
