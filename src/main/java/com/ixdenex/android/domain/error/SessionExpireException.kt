package com.ixdenex.android.domain.error

import bl.BaseFragment2

/**
 * Code 0x0101 follows AuthenticationFailException's 0x0100; both are also BaseFragment2.
 */
object SessionExpireException : IxdenexException(0x0101), BaseFragment2
