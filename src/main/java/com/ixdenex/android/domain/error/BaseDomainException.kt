package com.ixdenex.android.domain.error

/**
 * The base exception for all app-related exceptions
 */
@Suppress("unused")
open class BaseDomainException @JvmOverloads constructor(
    open val code: Int,
    message: String? = null,
    cause: Throwable? = null
) : Throwable(message, cause) {

    /**
     * Message falls back to cause.toString(); a null cause leaves it null.
     */
    constructor(code: Int, cause: Throwable?) : this(code, cause?.toString(), cause)
}
