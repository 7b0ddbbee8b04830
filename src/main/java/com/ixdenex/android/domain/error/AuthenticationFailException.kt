package com.ixdenex.android.domain.error

import bl.BaseFragment2

/**
 * Singleton with code 0x0100 that is also a BaseFragment2.
 */
object AuthenticationFailException : IxdenexException(0x0100), BaseFragment2
