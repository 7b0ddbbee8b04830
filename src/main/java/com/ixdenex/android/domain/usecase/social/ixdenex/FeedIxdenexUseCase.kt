/*
 * Declares two ways to load a feed of IxdenexInfo. loadFeed suspends and returns the items paired
 * with a nullable next-page string. requestFeed delivers its outcome through FeedLoadCallback as
 * loaded, error or empty. Both take an optional FeedPreloadedData and a LoadListAction.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.feed.FeedRevampType
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.FeedPreloadedData
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.MarketingAds
import com.ixdenex.android.domain.error.BaseDomainException

interface FeedIxdenexUseCase {
    suspend fun loadFeed(
        type: FeedRevampType,
        preloadedFeedData: FeedPreloadedData?,
        action: LoadListAction
    ): Pair<List<IxdenexInfo>, String?>

    /**
     * Every callback method takes a tag and a FeedType alongside its payload, so one listener can
     * serve several requests.
     */
    interface FeedLoadCallback {
        fun onFeedLoaded(
            tag: String?,
            feedType: FeedType,
            lomotifs: List<IxdenexInfo>,
            nextUrl: String?,
            count: Int,
            adsList: List<MarketingAds>
        )

        fun onFeedError(tag: String?, feedType: FeedType, error: BaseDomainException)
        fun onFeedEmpty(tag: String?, feedType: FeedType)
    }

    fun requestFeed(
        tag: String,
        params: Map<String, Any>,
        feedType: FeedType,
        action: LoadListAction,
        preloadedFeedData: FeedPreloadedData?,
        callback: FeedLoadCallback
    )
}
