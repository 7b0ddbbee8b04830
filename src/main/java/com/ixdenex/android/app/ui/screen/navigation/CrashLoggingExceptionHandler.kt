/*
 * Sends each coroutine exception reaching this handler to Crashlytics, taking no other action.
 */
package com.ixdenex.android.app.ui.screen.navigation

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Keyed as CoroutineExceptionHandler, so adding it to a context replaces any handler already
 * there.
 */
class CrashLoggingExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(exception)
    }
}
