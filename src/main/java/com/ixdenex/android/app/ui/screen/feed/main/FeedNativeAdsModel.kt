/*
 * Wraps a loaded NativeAd as a feed item so it can share a list with videos. The inherited
 * FeedItem fields default to empty values, so only isFullScreen and nativeAd must be supplied.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import com.google.android.gms.ads.nativead.NativeAd
import com.ixdenex.android.api.domain.pojo.video.VideoTag
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation

data class FeedNativeAdsModel(
    override val videoId: String = "",
    override val tagSet: List<VideoTag> = listOf(),
    override val owner: FeedOwner = FeedOwner("", "", "", "", false),
    override val videoUrl: String = "",
    override val clips: List<FeedClip> = arrayListOf(),
    override val owned: Boolean = false,
    override val feedType: String = "",
    override val recommendation: Recommendation? = null,
    val isFullScreen: Boolean,
    val nativeAd: NativeAd
) : FeedItem()
