/*
 * Models the entries of a channel's content list as three cases (sponsored content, normal content
 * and native ads), so one list can mix them and callers branch with `when` on the subtype.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

import com.google.android.gms.ads.nativead.NativeAd
import com.ixdenex.android.app.domain.common.util.AspectRatio
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

/**
 * contentId and ixdenexInfo are nullable only for Ads, which defaults both to null. Sponsored and Normal
 * always carry them.
 */
sealed class ChannelContentItem {
    /**
     * The base type exposes the id and info for every case, but reading them through the base type
     * always yields a nullable value that callers must handle.
     */
    abstract val contentId: String?
    abstract val ixdenexInfo: IxdenexInfo?

    data class SponsoredContentItem(
        override val contentId: String,
        override val ixdenexInfo: IxdenexInfo,
        val coverUrl: String,
        val aspectRatio: String,
        val imageDimension: Dimension,
        val rank: Int,
        val dynamicLabel: String,
        val advertisingUrl: String?,
    ) : ChannelContentItem()

    /**
     * Unlike the sponsored case, dynamicLabel here may be null, and the item also carries blur,
     * sensitivity and music-label data.
     */
    data class NormalContentItem(
        override val contentId: String,
        override val ixdenexInfo: IxdenexInfo,
        val coverUrl: String,
        val aspectRatio: String,
        val imageDimension: Dimension,
        val rank: Int,
        val dynamicLabel: String?,
        val shouldBlur: Boolean,
        val isSensitive: Boolean,
        val musicLabel: String?,
    ) : ChannelContentItem()

    /**
     * Only imageDimension and nativeAd are required, so an ad can be built without any content
     * data.
     */
    data class AdContentItem(
        override val contentId: String? = null,
        override val ixdenexInfo: IxdenexInfo? = null,
        val coverUrl: String? = null,
        val imageDimension: Dimension,
        val rank: Int? = null,
        val nativeAd: NativeAd,
    ) : ChannelContentItem() {
        // Declared in the class body, so it is left out of the data-class equals, hashCode and
        // copy, and it is always portrait whatever imageDimension holds.
        val aspectRatio = AspectRatio.PORTRAIT.ratioAsString
        // Recomputed on each read and not reduced; for example, width 1080 and height 1920 give
        // "1080:1920".
        val aspectRatioText: String
            get() = "${imageDimension.width}:${imageDimension.height}"
    }
}
