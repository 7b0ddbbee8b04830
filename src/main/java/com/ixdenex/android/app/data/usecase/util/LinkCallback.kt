/*
 * Bridges the deep link manager's callback to a suspended coroutine, resuming with the created
 * link or failing with OperationFailedException.
 */
package com.ixdenex.android.app.data.usecase.util

import com.ixdenex.android.domain.error.OperationFailedException
import app.deeplink.DeepLinkManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class LinkCallback(private val continuation: Continuation<String>) : DeepLinkManager.LinkCreatedCallback {

  override fun onLinkCreated(link: String?, error: String?) {
    // An error string wins even if a link also came back, and a null link with no error fails as
    // well.
    if (error != null || link == null) {
      continuation.resumeWithException(OperationFailedException)
    } else {
      continuation.resume(link)
    }
  }
}
