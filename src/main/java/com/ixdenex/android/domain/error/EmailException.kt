/*
 * Sealed email errors with singletons InvalidException at 0x1600 and InUseException at 0x1601.
 */
package com.ixdenex.android.domain.error

sealed class EmailException private constructor(code: Int) : IxdenexException(code) {
    object InvalidException : EmailException(0x1600)

    object InUseException : EmailException(0x1601)
}
