/*
 * Sealed not-found errors per resource kind; Unspecified at 0x0500 covers no particular kind, and
 * each variant is a singleton.
 */
package com.ixdenex.android.domain.error

sealed class NotFoundException private constructor(code: Int) : IxdenexException(code) {

    object Unspecified : NotFoundException(0x0500)

    object Music : NotFoundException(0x0501)

    object Video : NotFoundException(0x0502)

    object User : NotFoundException(0x0503)

    object Channel : NotFoundException(0x0505)
}
