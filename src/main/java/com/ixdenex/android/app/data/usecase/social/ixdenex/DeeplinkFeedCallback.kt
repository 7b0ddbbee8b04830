/*
 * Takes the featured feed loaded after a deeplinked ixdenex was fetched and reports it to the
 * handler's bound FeedLoadCallback as DEEPLINK, with that ixdenex placed first.
 * DeeplinkIxdenexCallback creates this class with itself as the handler, so results and errors
 * reach the same binding that started the load.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.MarketingAds
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

/**
 * Receives the featured feed and reports it as DEEPLINK, with the deeplinked ixdenex placed in
 * front.
 */
class DeeplinkFeedCallback(private val list: APIGetIxdenexList,
                           private val info: IxdenexInfo?,
                           private val handler: DeeplinkIxdenexCallback,
                           private val deeplink: String) : FeedLoadCallback {

    override fun onFeedLoaded(key: String?, type: FeedType, lomotifs: List<IxdenexInfo>,
                              nextUrl: String?, itemCount: Int, adsList: List<MarketingAds>) {
        // Stored on the shared list before reporting, then read back below as the next-page URL
        // that gets passed on.
        list.nextPageUrl = nextUrl

        // This local shadows the property, so this.list below is the APIGetIxdenexList.
        val list = mutableListOf<IxdenexInfo>()
        info?.let {
            list.add(it)
        }
        // itemCount is the merged size: info plus 10 featured items gives 11, and the incoming
        // itemCount is dropped.
        list.addAll(lomotifs)
        (handler.binding as FeedLoadCallback).onFeedLoaded(
                key,
                FeedType.DEEPLINK,
                list,
                this.list.nextPageUrl,
                list.size,
                adsList
        )
    }

    /**
     * Errors are keyed by the deeplink rather than the incoming key.
     */
    override fun onFeedError(key: String?, type: FeedType, error: BaseDomainException) {
        (handler.binding as FeedLoadCallback).onFeedError(deeplink, FeedType.DEEPLINK, error)
    }

    override fun onFeedEmpty(key: String?, type: FeedType) {}
}
