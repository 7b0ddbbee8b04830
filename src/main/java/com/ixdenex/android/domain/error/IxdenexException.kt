package com.ixdenex.android.domain.error

/**
 * The top-level exception class that wraps the context message
 * Is able to override a human-readable message
 */
@Suppress("unused")
abstract class IxdenexException(override val code: Int, override val message: String? = null) :
    BaseDomainException(code, message)
