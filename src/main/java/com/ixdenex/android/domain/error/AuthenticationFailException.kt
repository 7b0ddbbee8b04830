package com.ixdenex.android.domain.error

import auth.AuthenticationRequiredException

/**
 * Singleton with code 0x0100 that is also an AuthenticationRequiredException.
 */
object AuthenticationFailException : IxdenexException(0x0100), AuthenticationRequiredException
