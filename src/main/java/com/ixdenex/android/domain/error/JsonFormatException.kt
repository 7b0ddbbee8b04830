package com.ixdenex.android.domain.error

/**
 * Mostly thrown with parsing
 */
object JsonFormatException : IxdenexException(0x0202)
