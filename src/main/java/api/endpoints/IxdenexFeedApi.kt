package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

/**
 * Every method here returns nothing, and results arrive only through the BoundResponseHandler.
 */
interface IxdenexFeedApi {

    fun fetchFollowingFeed(
        userId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchUserLomotifs(
        userId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchHomeFeed(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>)

    fun fetchDraftLomotifs(
        userId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchLikedLomotifs(
        userId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchSavedLomotifs(
        userId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    /**
     * Both dates are plain Strings, so their format is left to the caller.
     */
    fun fetchLomotifsInRange(
        startDate: String,
        endDate: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchArchivedLomotifs(
        userId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )
}
