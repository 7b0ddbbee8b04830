package com.ixdenex.android.domain.error

import network.NoInternetException

/**
 * Timed out before getting response
 */
object ConnectionTimeoutException : IxdenexException(0x0401), NoInternetException
