package com.ixdenex.android.app.error

import com.ixdenex.android.domain.error.BaseDomainException

/**
 * The base of the app-layer error singletons of this package (the Java classes beside it); code goes
 * to BaseDomainException.
 */
abstract class IxdenexException(
        override val code: Int
) : BaseDomainException(code)
