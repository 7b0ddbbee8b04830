package com.ixdenex.android.app.data.editor.asv

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Forwards uncaught exceptions of the editor's coroutines to the editor callback.
 */

private class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key, private val editor: ASVEditor)
  : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // With no callback set, the exception is dropped rather than rethrown.
        editor.callback?.onError(exception)
    }
}
