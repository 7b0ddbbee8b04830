package com.ixdenex.android.domain.error

/**
 * Missing response object
 */
object ResponseMissingException : IxdenexException(0x0201)
