/*
 * Account errors form a sealed hierarchy with private constructors, so every variant is a nested
 * singleton and a when over them can be exhaustive.
 */
package com.ixdenex.android.domain.error

sealed class AccountException private constructor(code: Int) : IxdenexException(code) {
    object UnableToSetPasswordException : AccountException(0x1800)

    object AccountSuspendedException : AccountException(0x1801)

    object CredentialsInvalidException : AccountException(0x1802)

    /**
     * Birthdate variants nest one level deeper, using 0x2000-range codes, and still match as
     * AccountException.
     */
    sealed class BirthdateInvalidException private constructor(code: Int) : AccountException(code) {
        object InFuture : BirthdateInvalidException(0x2000)

        object TooOld : BirthdateInvalidException(0x2001)

        object TooYoung : BirthdateInvalidException(0x2002)

        object PreviouslyEnteredInvalid : BirthdateInvalidException(0x2003)
    }

    object ProfileBioLinkInvalidException : AccountException(0x1804)
}
