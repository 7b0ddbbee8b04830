/*
 * Turns a banner link string into a Uri and lets the deep-link router handle it using the host
 * activity.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.net.Uri

internal fun MusicDiscoveryFragment.openBannerLink(link: String) {
    val parsedLink = Uri.parse(link)
    deeplinkDelegate.handleDeeplink(requireActivity(), parsedLink)
}
