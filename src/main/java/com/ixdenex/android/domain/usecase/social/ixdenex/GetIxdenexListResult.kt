/*
 * Bundles one loaded feed page, with fields matching the arguments of
 * FeedLoadCallback.onFeedLoaded, including a nullable nextUrl.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.MarketingAds

data class GetIxdenexListResult(
    val tag: String?,
    val type: FeedType,
    val lomotifs: List<IxdenexInfo>,
    val nextUrl: String?,
    val count: Int,
    val adsList: List<MarketingAds>
)
