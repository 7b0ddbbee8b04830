/*
 * Holds one CoroutineExceptionHandler that passes uncaught coroutine exceptions to a callback
 * supplied later through setOnError.
 */
package com.ixdenex.android.editor.domainEditor

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class ErrorHandlerHolder @Inject constructor() {

    private var onError: ((Throwable) -> Unit)? = null

    private inner class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The callback is read when an exception arrives, not when the handler is built, so
            // setOnError also works after exceptionHandler is already installed in a scope; with
            // no callback set, nothing receives the exception.
            onError?.invoke(exception)
        }
    }

    val exceptionHandler: CoroutineExceptionHandler = CoroutineErrorHandler()

    fun setOnError(onError: (Throwable) -> Unit) {
        this.onError = onError
    }
}
