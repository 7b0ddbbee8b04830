/*
 * Coroutine exception handler that records each uncaught exception with Crashlytics, prints its
 * stack trace, and forwards it to the editor listener.
 */
package com.ixdenex.android.app.data.editor

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val editor: ASVFullScreenEditor,
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(exception)
        exception.printStackTrace()
        // With no listener set, the error is only recorded and printed.
        editor.listener?.onError(exception)
    }
}
