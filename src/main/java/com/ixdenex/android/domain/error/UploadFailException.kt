package com.ixdenex.android.domain.error

/**
 * The error when uploading fails
 */
object UploadFailException : IxdenexException(0x1900)
