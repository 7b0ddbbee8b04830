/*
 * Turns a banner URL string into a Uri and passes it, with the host activity, to the fragment's
 * deeplink delegate.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import androidx.core.net.toUri

internal fun openBannerUrl(
    fragment: ClipsDiscoveryFragment,
    url: String,
) {
    fragment.deeplinkDelegate.handleBannerDeeplink(fragment.requireActivity(), url.toUri())
}
