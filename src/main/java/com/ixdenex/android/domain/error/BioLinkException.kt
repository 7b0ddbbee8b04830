/*
 * Two singleton bio link errors, codes 0x2100 and 0x2101, closed by sealing.
 */
package com.ixdenex.android.domain.error

sealed class BioLinkException private constructor(code: Int) : IxdenexException(code) {
    object InvalidException : BioLinkException(0x2100)

    object EmptyException : BioLinkException(0x2101)
}
