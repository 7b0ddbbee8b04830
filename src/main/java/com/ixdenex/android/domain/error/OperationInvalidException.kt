/*
 * Singleton error with fixed code 0x0302 and a null message.
 */
package com.ixdenex.android.domain.error

object OperationInvalidException : IxdenexException(0x0302)
