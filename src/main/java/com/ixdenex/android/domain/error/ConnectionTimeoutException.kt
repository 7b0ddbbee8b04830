package com.ixdenex.android.domain.error

import bl.NoInternetException

/**
 * Timed out before getting response
 */
object ConnectionTimeoutException : IxdenexException(0x0401), NoInternetException
