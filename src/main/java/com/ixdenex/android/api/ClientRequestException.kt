/*
 * Unchecked exception carrying a message, which may be null, and an integer error code.
 */
package com.ixdenex.android.api

class ClientRequestException(
    message: String?,
    private val errorCode: Int
) : RuntimeException(message)
