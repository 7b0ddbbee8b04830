/*
 * Serves as the coroutine exception handler for the scope that CompressClips creates, installed in
 * the context next to the dispatcher.
 */
package com.ixdenex.android.app.data.usecase.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.domain.usecase.util.TransferListener
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Reports uncaught errors and ends the transfer without a result.
class ErrorHandler(private val callback: TransferListener?) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
  CoroutineExceptionHandler {

  /**
   * Records the throwable first, then sends a null path, so a waiting ResumeCallback still
   * resumes.
   */
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    FirebaseCrashlytics.getInstance().recordException(exception)
    callback?.onFailure(null)
  }
}
