/*
 * Builds a new AppDeepLinkRouter on each invocation, so every caller gets its own router instance.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter
import kotlin.jvm.functions.Function0

internal object DeeplinkDelegateFactory : Function0<AppDeepLinkRouter> {
    override fun invoke(): AppDeepLinkRouter = AppDeepLinkRouter()
}
