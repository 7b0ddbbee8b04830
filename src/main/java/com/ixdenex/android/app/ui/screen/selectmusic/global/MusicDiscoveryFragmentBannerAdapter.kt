/*
 * Supplies a factory that builds a new banner adapter fixed to the ultrawide aspect ratio on each
 * call.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.domain.common.util.AspectRatio
import com.ixdenex.android.app.ui.screen.banner.CommonBannerAdapter

internal object MusicDiscoveryFragmentBannerAdapter : Function0<CommonBannerAdapter> {
    override fun invoke(): CommonBannerAdapter = CommonBannerAdapter(AspectRatio.ULTRAWIDE)
}
