package com.ixdenex.android.app.error

import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Sealed, so it cannot be subclassed outside this module; code goes to BaseDomainException.
 */
sealed class IxdenexException(
        override val code: Int
) : BaseDomainException(code)
