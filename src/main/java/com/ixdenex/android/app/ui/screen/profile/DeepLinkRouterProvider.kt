/*
 * Supplies a fresh AppDeepLinkRouter each time this no-argument function is invoked.
 */
package com.ixdenex.android.app.ui.screen.profile

import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter

private object DeepLinkRouterProvider : () -> AppDeepLinkRouter {
    override fun invoke(): AppDeepLinkRouter = AppDeepLinkRouter()
}
