/*
 * Supplies a new deep-link router each time the factory lambda is invoked.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter

internal val DeeplinkDelegateFactory = { AppDeepLinkRouter() }
