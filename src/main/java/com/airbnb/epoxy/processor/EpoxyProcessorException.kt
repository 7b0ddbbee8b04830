/*
 * Runtime exception with message and cause, constructible only within its module.
 */
package com.airbnb.epoxy.processor

class EpoxyProcessorException internal constructor(
    message: String,
    cause: Throwable?
) : RuntimeException(message, cause)
