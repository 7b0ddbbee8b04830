/*
 * Produces a share link for a target URL on the computation dispatcher. It fails fast with
 * NoConnectionException when the network check reports no connection. Otherwise it suspends until
 * the analytics agent's createShareLink reports back through LinkCallback, which returns the link
 * or throws OperationFailedException.
 */
package com.ixdenex.android.app.data.usecase.util

import android.content.Context
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import dispatchers.DispatcherProvider
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import analytics.Analytics
import api.client.NetworkChecker

class ShareDynamicLinkContent2(context: Context, private val dispatcherProvider: DispatcherProvider) : ShareLinkGenerator {

  private val context: Context

  init {
    this.context = context
  }

  override suspend fun generateLink(shareInfo: ShareLinkGenerator.ShareTarget): String = withContext(dispatcherProvider.computation()) {
    // The connectivity check runs before any link request, so offline calls never reach the agent.
    if (NetworkChecker.isNetworkAvailable(context)) {
      suspendCoroutine<String> { continuation ->
        Analytics.getAgent().createShareLink(shareInfo.url, LinkCallback(continuation))
      }
    } else {
      throw NoConnectionException
    }
  }
}
