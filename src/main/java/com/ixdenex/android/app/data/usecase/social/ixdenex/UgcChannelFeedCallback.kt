/*
 * Reports a UGCHANNEL feed response to a FeedLoadCallback as FeedType.UGCHANNEL and passes back
 * the hashtag held since construction. A success stores the next page URL on APIGetIxdenexList and
 * then gives the listener the items, that URL, a count and marketingAds. A failure builds its
 * error with mapDefaultErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class UgcChannelFeedCallback(
    callback: FeedIxdenexUseCase.FeedLoadCallback,
    private val apiGetIxdenexList: APIGetIxdenexList,
    private val hashtag: String?
) :
    BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    /**
     * The status and error code decide the error; the body and the throwable are ignored.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(hashtag, FeedType.UGCHANNEL, mapDefaultErrorCode(statusCode, errorCode))
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        // This is stored before the listener call, so a listener that reads nextPageUrl during
        // onFeedLoaded sees this response's value.
        apiGetIxdenexList.nextPageUrl = response?.nextItemListUrl
        val list = response?.items ?: emptyList()

        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
            hashtag, FeedType.UGCHANNEL, list,
            apiGetIxdenexList.nextPageUrl, response?.itemCount ?: list.size,
            apiGetIxdenexList.marketingAds
        )
    }
}
