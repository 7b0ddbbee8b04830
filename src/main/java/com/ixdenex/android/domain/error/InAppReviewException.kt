/*
 * Sealed in-app review errors with one singleton carrying code 0x1200.
 */
package com.ixdenex.android.domain.error

sealed class InAppReviewException private constructor(code: Int) : IxdenexException(code) {
    object ReviewInfoNullException : InAppReviewException(0x1200)
}
