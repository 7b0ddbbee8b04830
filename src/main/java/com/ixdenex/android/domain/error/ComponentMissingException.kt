/*
 * One shared error instance with the fixed code 515 and no message.
 */
package com.ixdenex.android.domain.error

object ComponentMissingException : IxdenexException(515)
