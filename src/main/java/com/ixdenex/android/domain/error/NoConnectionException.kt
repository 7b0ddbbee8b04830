/*
 * Singleton with code 0x0400 that also matches as NoInternetException.
 */
package com.ixdenex.android.domain.error

import network.NoInternetException

object NoConnectionException : IxdenexException(0x0400), NoInternetException
