package com.ixdenex.android.domain.error

import auth.AuthenticationRequiredException

/**
 * Code 0x0101 follows AuthenticationFailException's 0x0100; both are also AuthenticationRequiredException.
 */
object SessionExpireException : IxdenexException(0x0101), AuthenticationRequiredException
