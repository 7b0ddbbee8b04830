/*
 * Creates a new CommonBannerAdapter fixed to the ULTRAWIDE aspect ratio on every call; the object
 * itself holds no state.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import com.ixdenex.android.app.domain.common.util.AspectRatio
import com.ixdenex.android.app.ui.screen.banner.CommonBannerAdapter
import kotlin.jvm.functions.Function0

internal object BannerAdapterFactory : Function0<CommonBannerAdapter> {
    override fun invoke(): CommonBannerAdapter = CommonBannerAdapter(AspectRatio.ULTRAWIDE)
}
