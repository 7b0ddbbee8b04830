/*
 * Unchecked exception that keeps an integer error code private.
 */
package com.ixdenex.android.common.error

class IxdenexException(private val errorCode: Int) : RuntimeException()
