/*
 * Singleton error with fixed code 0x0303 and a null message.
 */
package com.ixdenex.android.domain.error

object OperationFailedException : IxdenexException(0x0303)
