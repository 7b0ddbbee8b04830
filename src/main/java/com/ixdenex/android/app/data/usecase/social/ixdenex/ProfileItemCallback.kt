/*
 * Turns a one-item response into the list form that FeedLoadCallback takes; url goes with both the
 * success report and the error report.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

/**
 * Fetches a single IxdenexInfo and reports it as a PROFILE_ITEM feed tagged with url.
 */
class ProfileItemCallback(
    callback: FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
    private val url: String?
) : BoundResponseHandler<IxdenexInfo>(callback) {

    override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        (binding as FeedLoadCallback).onFeedError(url, FeedType.PROFILE_ITEM, mapDefaultErrorCode(statusCode, errorCode))
    }

    override fun onSuccess(statusCode: Int, response: IxdenexInfo?, headers: Map<String, String>) {
        // A single item has no further page, so the next-page url is cleared here; without this,
        // onFeedLoaded would get whatever ixdenexList already held.
        ixdenexList.nextPageUrl = null
        // Holds zero or one element: a null response gives an empty list and a count of 0,
        // otherwise a count of 1.
        val list = ArrayList<IxdenexInfo>().apply {
            if (response != null) add(response)
        }
        (binding as FeedLoadCallback).onFeedLoaded(
            url,
            FeedType.PROFILE_ITEM,
            list,
            ixdenexList.nextPageUrl,
            list.size,
            ixdenexList.marketingAds
        )
    }
}
