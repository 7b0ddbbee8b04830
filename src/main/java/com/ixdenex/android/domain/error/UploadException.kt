package com.ixdenex.android.domain.error

import network.ServerException

/**
 * Singleton that is also a ServerException; carries no message or cause.
 */
object UploadException: IxdenexException(0x0403), ServerException
