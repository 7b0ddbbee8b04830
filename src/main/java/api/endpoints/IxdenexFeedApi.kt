/*
 * Declares the feed and per-user video lists. Every method returns nothing and hands a
 * LoadableItemList<IxdenexInfo> to its callback. Each list is chosen either by a page url or by a
 * user id, and fetchHomeFeed takes neither.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

interface IxdenexFeedApi {

    fun fetchFollowingFeed(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    /**
     * userId is nullable here and in fetchSavedLomotifs, while fetchLomotifsInRange requires it.
     */
    fun fetchUserLomotifs(
        userId: String?,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchHomeFeed(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>)

    /**
     * fetchDraftLomotifs, fetchLikedLomotifs, fetchArchivedLomotifs and fetchFollowingFeed take a
     * page url instead of a user id.
     */
    fun fetchDraftLomotifs(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchLikedLomotifs(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchSavedLomotifs(
        userId: String?,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    /**
     * The user's list starting from the item with firstItemId.
     */
    fun fetchLomotifsInRange(
        userId: String,
        firstItemId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchArchivedLomotifs(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )
}
