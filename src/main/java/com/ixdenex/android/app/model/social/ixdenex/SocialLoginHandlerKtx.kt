/*
 * Wraps the callback-based SocialLoginHandler.connect in a suspending function that returns its
 * outcome as a Boolean. The call runs in the context given by the dispatcher provider and suspends
 * until one of the callbacks fires.
 */
package com.ixdenex.android.app.model.social.ixdenex

import com.ixdenex.android.domain.error.BaseDomainException as BaseException
import dispatchers.DispatcherProvider
import app.coroutines.AppDispatcherProvider as DispatcherDefaults
import errorlog.ErrorLogger
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun SocialLoginHandler.connectSuspend(
    userName: String,
    email: String,
    dispatcher: DispatcherProvider = DispatcherDefaults
): Boolean = withContext(dispatcher.context()) {
    suspendCoroutine<Boolean> { continuation ->
        connect(userName, email, object : SocialLoginHandler.ConnectCallback {
            override fun onError(e: BaseException) {
                ErrorLogger.log(e)
                // An error reaches the caller only as false, after it has been logged, and never
                // as a thrown exception.
                continuation.resume(false)
            }

            override fun onSuccess(userName: String, email: String, success: Boolean) {
                continuation.resume(success)
            }
        })
    }
}
