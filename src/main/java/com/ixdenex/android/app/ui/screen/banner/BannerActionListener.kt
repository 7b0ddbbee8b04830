/*
 * Receives a banner's ready and click events along with its view and adapter position, and the
 * banner may be null.
 */
package com.ixdenex.android.app.ui.screen.banner

import android.view.View
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner

interface BannerActionListener {
    fun onBannerReady(banner: ChannelBanner?, view: View, position: Int)
    fun onBannerClick(banner: ChannelBanner?, view: View, position: Int)
}
