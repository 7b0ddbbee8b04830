/*
 * Sealed editor errors with one singleton, FailedToPrepare, carrying code 0x2100.
 */
package com.ixdenex.android.domain.error

sealed class EditorException private constructor(code: Int) : IxdenexException(code) {
    object FailedToPrepare : EditorException(0x2100)
}
