/*
 * A function object that builds a new AppDeepLinkRouter on each call.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter

object DeeplinkDelegateFactory : () -> AppDeepLinkRouter {
    override fun invoke(): AppDeepLinkRouter = AppDeepLinkRouter()
}
