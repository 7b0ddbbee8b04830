/*
 * Adapts a TransferListener to a continuation: the path given to onFailure, null or not, becomes
 * the suspended call's result, and onStart does nothing.
 */
package com.ixdenex.android.app.data.usecase.util

import com.ixdenex.android.domain.usecase.util.TransferListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResumeCallback(private val continuation: Continuation<String?>): TransferListener {
  override fun onFailure(path: String?) {
    continuation.resume(path)
  }

  override fun onStart() {

  }
}
