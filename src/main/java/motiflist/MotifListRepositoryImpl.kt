/*
 * Sends each IxdenexFeedApi request as one MotifListApi call, and ixdenexListCallback turns the
 * Retrofit reply into the handler's LoadableItemList<IxdenexInfo>. First pages go to fixed feed
 * paths, keyed by user id or, for fetchLomotifsInRange, by a user id plus a first item id. Later
 * pages are fetched by the absolute next url the server sent, so callers keep that url from the
 * previous page. The class holds no state besides the service.
 */
package motiflist

import api.endpoints.IxdenexFeedApi
import app.api.callbacks.ixdenexListCallback
import app.api.callbacks.toHttps
import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

/**
 * Implements IxdenexFeedApi over the MotifListApi service. Every method enqueues its request and
 * delivers the converted list through the handler; page urls go through toHttps first.
 */
class MotifListRepositoryImpl(private val motifListApi: MotifListApi) : IxdenexFeedApi {

    override fun fetchFollowingFeed(pageUrl: String, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        // getLomotifsByUrl takes this as @Url, so it replaces Retrofit's base url entirely and
        // must be the full next-page address.
        motifListApi.getLomotifsByUrl(pageUrl.toHttps()).enqueue(ixdenexListCallback(callback))
    }

    override fun fetchUserLomotifs(userId: String?, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        motifListApi.getLikedLomotifs(userId).enqueue(ixdenexListCallback(callback))
    }

    override fun fetchHomeFeed(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        motifListApi.getFavoriteLomotifs().enqueue(ixdenexListCallback(callback))
    }

    override fun fetchDraftLomotifs(pageUrl: String, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        motifListApi.getLomotifsByUrl(pageUrl.toHttps()).enqueue(ixdenexListCallback(callback))
    }

    override fun fetchLikedLomotifs(pageUrl: String, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        motifListApi.getLomotifsByUrl(pageUrl.toHttps()).enqueue(ixdenexListCallback(callback))
    }

    override fun fetchSavedLomotifs(userId: String?, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        motifListApi.getUserLomotifs(userId).enqueue(ixdenexListCallback(callback))
    }

    override fun fetchLomotifsInRange(
        userId: String,
        firstItemId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) {
        // firstItemId goes out as the query parameter first, e.g. ?first=abc on the user's
        // lomotifs path, so the list starts from that video.
        motifListApi.getUserLomotifsFrom(userId, firstItemId).enqueue(ixdenexListCallback(callback))
    }

    override fun fetchArchivedLomotifs(pageUrl: String, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        motifListApi.getLomotifsByUrl(pageUrl.toHttps()).enqueue(ixdenexListCallback(callback))
    }
}
