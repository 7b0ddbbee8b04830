package com.ixdenex.android.domain.error

import network.ServerException

/**
 * Also a ServerException, so it can be passed wherever that type is expected.
 */
object ServerProblemException : IxdenexException(0x0402), ServerException
