/*
 * Turns the callback-based fetchLomotifs of ChannelLomotifsUseCase into a suspending call that
 * runs on the IO dispatcher. It suspends until the callback either resumes with the loaded list
 * and next URL or throws the reported error.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend inline fun ChannelLomotifsUseCase.executeCoroutine(
  content: String,
  action: LoadListAction
) : GetContentLomotifsResult {
  return withContext(Dispatchers.IO) {
    suspendCoroutine<GetContentLomotifsResult> { continuation ->
      fetchLomotifs(content, action, object : ChannelLomotifsUseCase.ChannelLomotifsCallback {
        // onComplete does not resume, so the coroutine keeps waiting for onLoaded or onFailure.
        override fun onComplete(content: String) {
        }

        // A second resume on this continuation throws IllegalStateException, so only one outcome
        // may be reported.
        override fun onLoaded(content: String, lomotifs: List<IxdenexInfo>, nextUrl: String?) {
          continuation.resume(GetContentLomotifsResult(lomotifs, nextUrl))
        }

        override fun onFailure(content: String, error: BaseDomainException) {
          continuation.resumeWithException(error)
        }
      })
    }
  }
}
