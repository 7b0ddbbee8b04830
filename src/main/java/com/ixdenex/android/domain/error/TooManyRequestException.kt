package com.ixdenex.android.domain.error

import network.ServerException

/**
 * Code 0x0403; also a ServerException, usable directly as that type.
 */
object TooManyRequestException : IxdenexException(0x0403), ServerException
