/*
 * Factory that creates a new deep-link router instance each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter as DeeplinkDelegate

internal object MusicDiscoveryFragmentDeeplinkDelegate : Function0<DeeplinkDelegate> {
    override fun invoke(): DeeplinkDelegate = DeeplinkDelegate()
}
