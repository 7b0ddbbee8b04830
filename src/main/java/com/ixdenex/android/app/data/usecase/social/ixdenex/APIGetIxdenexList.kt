/*
 * Loads one page of a video feed for a given FeedType and LoadListAction, and reports the result
 * through FeedLoadCallback. requestFeed reports the feed as empty first. On REFRESH it then
 * refreshes the stored marketing ads, and it passes to loadWithSessionCheck, which may load the
 * current user before calling dispatchFeed. dispatchFeed either returns preloaded items or picks a
 * per-type loader: REFRESH calls a first-page endpoint, and MORE follows nextPageUrl. Each
 * response handler writes the shared nextPageUrl (the two shown here do so before calling
 * onFeedLoaded), so a MORE only works after a REFRESH or preloaded data has set it. loadFeed is a
 * suspending alternative that runs FeedLoadOperation on the IO dispatcher.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import api.endpoints.ChannelApi
import api.endpoints.DiscoveryApi
import api.endpoints.FeaturedApi
import api.endpoints.IxdenexEditApi
import api.endpoints.IxdenexFeedApi
import api.endpoints.MusicApi
import api.endpoints.ProfileApi
import com.ixdenex.android.api.domain.pojo.response.ACMarketingAdsResponse
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.feed.FeedRevampType
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.FeedPreloadedData
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.MarketingAds
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexIdentifiable
import com.ixdenex.android.domain.usecase.util.ImagePreloader
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.error.BaseDomainException

/**
 * One instance holds one paging cursor and one ad list, shared by every feed type it serves.
 * Loading a second feed type through the same instance therefore replaces the first one's cursor.
 */
class APIGetIxdenexList(
    private val profileApi: ProfileApi,
    private val mainApi: IxdenexFeedApi,
    private val infoApi: IxdenexEditApi,
    private val discoveryApi: DiscoveryApi,
    internal val feedApi: FeaturedApi,
    private val channelApi: ChannelApi,
    private val musicApi: MusicApi,
    private val getFeedVariant: IxdenexIdentifiable,
    private val dispatcherProvider: DispatcherProvider,
    internal val thumbnailCacher: ImagePreloader
) : FeedIxdenexUseCase {

    /**
     * Cursor for the next page, shared by all feed types. Success handlers and preloaded data
     * overwrite it. While it is null, MORE either reports OperationInvalidException or sends no
     * request and no callback, depending on the loader.
     */
    var nextPageUrl: String? = null
    /**
     * Replaced only by a successful REFRESH ad fetch with a body. After that it holds exactly one
     * converted entry, and it is passed with every onFeedLoaded call.
     */
    val marketingAds: ArrayList<MarketingAds> = arrayListOf()

    /**
     * Loads the video detail to be displayed as the first item and all subsequent videos in the feed should have a
     * featured feed to show.
     */
    private fun loadDeeplink(
        firstId: String?,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        // Deeplink has no next page of its own, so MORE hands off to loadFeatured, which pages
        // with nextPageUrl and getFeedVariant's feed.
        when (action) {
            LoadListAction.MORE -> {
                loadFeatured(action, callback)
            }
            LoadListAction.REFRESH -> {
                // REFRESH fetches the single detail for the id, and the handler is given that id
                // and the action.
                firstId?.let { id ->
                    infoApi.fetchIxdenexDetail(
                        id,
                        callback = DeeplinkIxdenexCallback(callback, this, action, id)
                    )
                } ?: run {
                    // A missing id is reported as NotFoundException.Video, not as an invalid
                    // operation.
                    callback.onFeedError(firstId, FeedType.DEEPLINK, NotFoundException.Video)
                }
            }
            else -> {
                // Any LoadListAction other than MORE or REFRESH is rejected. The same rule holds
                // in every loader below.
                callback.onFeedError(firstId, FeedType.DEEPLINK, OperationInvalidException)
            }
        }
    }

    /**
     * firstItemId comes from params["ixdenex_id"] in dispatchFeed. REFRESH fetches a range keyed
     * by id and firstItemId, and MORE follows the cursor with fetchFollowingFeed. Each branch
     * reports an error when its required value is null.
     */
    private fun loadProfileDiscovery(
        id: String?,
        firstItemId: String,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    mainApi.fetchFollowingFeed(
                        pageUrl = url,
                        callback = ProfileDiscoveryCallback(callback, this, id)
                    )
                } ?: run {
                    callback.onFeedError(id, FeedType.PROFILE_DISCOVERY, OperationInvalidException)
                }
            }
            LoadListAction.REFRESH -> {
                id?.let {
                    mainApi.fetchLomotifsInRange(
                        it,
                        firstItemId,
                        ProfileDiscoveryFeedCallback(callback, this, id)
                    )
                } ?: run {
                    callback.onFeedError(id, FeedType.PROFILE_DISCOVERY, OperationInvalidException)
                }
            }
            else -> {
                callback.onFeedError(id, FeedType.PROFILE_DISCOVERY, OperationInvalidException)
            }
        }
    }

    /**
     * Unlike most loaders, a null cursor on MORE or a null id on REFRESH sends no request and no
     * callback, so the caller sees only the onFeedEmpty from requestFeed.
     */
    private fun loadSongDiscovery(
        id: String?,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    musicApi.fetchMusicCategory(
                        pageUrl = url,
                        callback = SongDetailsDiscoveryBaseErrorCallback(callback, this, id)
                    )
                }
            }
            LoadListAction.REFRESH -> {
                id?.let {
                    musicApi.fetchMusicUsage(
                        musicId = it,
                        callback = SongDetailsDiscoveryCallback(callback, this, id)
                    )
                }
            }
            else -> {
                callback.onFeedError(id, FeedType.SONG_DETAILS_DISCOVERY, OperationInvalidException)
            }
        }
    }

    /**
     * Internal so loadDeeplink can reuse it. REFRESH ignores both id and cursor and requests the
     * feed named by getFeedVariant.getIxdenexId(). MORE with a null cursor does nothing and sends
     * no error.
     */
    internal fun loadFeatured(
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    feedApi.fetchFeaturedByCategory(
                        pageUrl = url,
                        callback = FeaturedFeedDomainErrorCallback(callback, this)
                    )
                }
            }
            LoadListAction.REFRESH -> {
                feedApi.fetchLomotifsByType(
                    getFeedVariant.getIxdenexId(),
                    callback = FeaturedFeedCallback(callback, this)
                )
            }
            else -> {
                // Featured errors carry no id because this loader takes none.
                callback.onFeedError(null, FeedType.FEATURED, OperationInvalidException)
            }
        }
    }

    /**
     * The action is ignored: REFRESH and MORE both send the same region-less request, so this feed
     * has no paging here.
     */
    private fun loadDuringUpload(
        callback: FeedLoadCallback
    ) {
        feedApi.fetchFeaturedByRegion(
            region = null,
            callback = DuringUploadFeedCallback(callback, this)
        )
    }

    /**
     * REFRESH asks for promoted items with no region, and MORE follows the cursor through
     * fetchSponsoredLomotifs. loadFollowing uses that same next-page endpoint, and only the
     * handler class differs.
     */
    private fun loadProjectX(
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    feedApi.fetchSponsoredLomotifs(
                        pageUrl = url,
                        callback = ProjectXDomainErrorCallback(callback, this)
                    )
                } ?: run {
                    callback.onFeedError(null, FeedType.PROJECT_X, OperationInvalidException)
                }
            }
            LoadListAction.REFRESH -> {
                feedApi.fetchPromotedLomotifs(
                    region = null,
                    callback = ProjectXCallback(callback, this)
                )
            }
            else -> {
                callback.onFeedError(null, FeedType.PROJECT_X, OperationInvalidException)
            }
        }
    }

    /**
     * REFRESH calls fetchRecommendedLomotifs without an id. MORE needs the cursor, and otherwise
     * reports OperationInvalidException.
     */
    private fun loadFollowing(
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    feedApi.fetchSponsoredLomotifs(
                        pageUrl = url,
                        callback = FollowingFeedDomainErrorCallback(callback, this)
                    )
                } ?: run {
                    callback.onFeedError(null, FeedType.FOLLOWING, OperationInvalidException)
                }
            }
            LoadListAction.REFRESH -> {
                feedApi.fetchRecommendedLomotifs(
                    callback = FollowingFeedCallback(callback, this)
                )
            }
            else -> {
                callback.onFeedError(null, FeedType.FOLLOWING, OperationInvalidException)
            }
        }
    }

    /**
     * Every error path here reports FeedType.FOLLOWING, not LEADERBOARD. REFRESH calls
     * fetchTopLomotifs, and MORE follows the cursor through fetchFeaturedLomotifs.
     */
    private fun loadLeaderboard(
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    feedApi.fetchFeaturedLomotifs(
                        pageUrl = url,
                        callback = FollowingIxdenexCallback(callback, this)
                    )
                } ?: run {
                    callback.onFeedError(null, FeedType.FOLLOWING, OperationInvalidException)
                }
            }
            LoadListAction.REFRESH -> {
                feedApi.fetchTopLomotifs(
                    callback = FollowingFeedMappedErrorCallback(callback, this)
                )
            }
            else -> {
                callback.onFeedError(null, FeedType.FOLLOWING, OperationInvalidException)
            }
        }
    }

    /**
     * userId is not checked on REFRESH and may reach fetchSavedLomotifs as null. Errors are tagged
     * with userId, and MORE needs the cursor.
     */
    private fun loadProfile(
        userId: String?,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    mainApi.fetchArchivedLomotifs(
                        pageUrl = url,
                        callback = ProfileUrlDomainErrorCallback(callback, this, userId)
                    )
                } ?: run {
                    callback.onFeedError(userId, FeedType.PROFILE, OperationInvalidException)
                }
            }
            LoadListAction.REFRESH -> {
                mainApi.fetchSavedLomotifs(
                    userId = userId,
                    callback = ProfileUrlCallback(callback, this, userId)
                )
            }
            else -> {
                callback.onFeedError(userId, FeedType.PROFILE, OperationInvalidException)
            }
        }
    }

    /**
     * Errors here are tagged with a null id even when userId is known, and the handlers are not
     * given userId. REFRESH passes userId to fetchUserLomotifs unchecked.
     */
    private fun loadProfileLiked(
        userId: String?,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    mainApi.fetchDraftLomotifs(
                        pageUrl = url,
                        callback = ProfileDomainErrorCallback(callback, this)
                    )
                } ?: run {
                    callback.onFeedError(null, FeedType.PROFILE_LIKED_IXDENEX, OperationInvalidException)
                }
            }
            LoadListAction.REFRESH -> {
                mainApi.fetchUserLomotifs(
                    userId = userId,
                    callback = ProfileLikedIxdenexCallback(callback, this)
                )
            }
            else -> {
                callback.onFeedError(null, FeedType.PROFILE_LIKED_IXDENEX, OperationInvalidException)
            }
        }
    }

    /**
     * Takes no id: REFRESH calls fetchHomeFeed, and MORE pages with the cursor. Errors carry a
     * null id.
     */
    private fun loadProfileFavorite(
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    mainApi.fetchLikedLomotifs(
                        pageUrl = url,
                        callback = ProfileDomainErrorCallbackAlt(callback, this)
                    )
                } ?: run {
                    callback.onFeedError(null, FeedType.PROFILE_FAVORITE_IXDENEX, OperationInvalidException)
                }
            }
            LoadListAction.REFRESH -> {
                mainApi.fetchHomeFeed(
                    callback = ProfileFavoriteIxdenexCallback(callback, this)
                )
            }
            else -> {
                callback.onFeedError(null, FeedType.PROFILE_FAVORITE_IXDENEX, OperationInvalidException)
            }
        }
    }

    /**
     * A single-item feed: MORE is always rejected, and REFRESH fetches only the detail for itemId.
     */
    private fun loadProfileItem(
        itemId: String?,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                // The MORE error carries a null id, while the other error paths carry itemId.
                callback.onFeedError(null, FeedType.PROFILE_ITEM, OperationInvalidException)
            }
            LoadListAction.REFRESH -> {
                itemId?.let { id ->
                    infoApi.fetchIxdenexDetail(
                        id,
                        callback = ProfileItemCallback(callback, this, id)
                    )
                } ?: run {
                    callback.onFeedError(itemId, FeedType.PROFILE_ITEM, NotFoundException.Video)
                }
            }
            else -> {
                callback.onFeedError(itemId, FeedType.PROFILE_ITEM, OperationInvalidException)
            }
        }
    }

    /**
     * MORE with no cursor sends nothing, and REFRESH without a category reports an error with a
     * null id. Only the fallback branch reports categoryId.
     */
    private fun loadUgChannel(
        categoryId: String?,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    channelApi.loadUgChannelPage(
                        pageUrl = url,
                        callback = UgcChannelFeedDomainErrorCallback(callback, this, categoryId)
                    )
                }
            }
            LoadListAction.REFRESH -> {
                categoryId?.let {
                    channelApi.fetchUgChannel(
                        categoryId = it,
                        callback = UgcChannelFeedCallback(callback, this, it)
                    )
                } ?: run {
                    callback.onFeedError(null, FeedType.UGCHANNEL, OperationInvalidException)
                }
            }
            else -> {
                callback.onFeedError(categoryId, FeedType.UGCHANNEL, OperationInvalidException)
            }
        }
    }

    /**
     * Same shape as loadUgChannel: REFRESH calls fetchNearbyLomotifs with the category as
     * ixdenexId, and MORE calls fetchLatestLomotifs with the cursor.
     */
    private fun loadTopChannel(
        categoryId: String?,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    discoveryApi.fetchLatestLomotifs(
                        pageUrl = url,
                        callback = TopChannelBaseErrorCallback(callback, this, categoryId)
                    )
                }
            }
            LoadListAction.REFRESH -> {
                categoryId?.let {
                    discoveryApi.fetchNearbyLomotifs(
                        ixdenexId = it,
                        callback = TopChannelCallback(callback, this, categoryId)
                    )
                } ?: run {
                    callback.onFeedError(null, FeedType.TOP_CHANNEL, OperationInvalidException)
                }
            }
            else -> {
                callback.onFeedError(categoryId, FeedType.TOP_CHANNEL, OperationInvalidException)
            }
        }
    }

    /**
     * REFRESH failures go through MappedErrorListCallback, which maps both status and error code.
     * MORE failures go through DomainErrorListCallback, which wraps only the error code. Both
     * handlers report FeedType.RECENT_CHANNEL.
     */
    private fun loadRecentChannel(
        categoryId: String?,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    discoveryApi.fetchPopularLomotifs(
                        pageUrl = url,
                        callback = DomainErrorListCallback(callback, this, categoryId)
                    )
                }
            }
            LoadListAction.REFRESH -> {
                categoryId?.let {
                    discoveryApi.fetchLomotifsByCategory(
                        categoryId = it,
                        callback = MappedErrorListCallback(callback, this, categoryId)
                    )
                } ?: run {
                    callback.onFeedError(null, FeedType.RECENT_CHANNEL, OperationInvalidException)
                }
            }
            else -> {
                callback.onFeedError(categoryId, FeedType.RECENT_CHANNEL, OperationInvalidException)
            }
        }
    }

    /**
     * The hashtag value is passed as the userId argument of fetchLomotifsByUser. DISCOVERY and
     * HASHTAG_DISCOVERY also land here, but errors are always tagged TOP_HASHTAG.
     */
    private fun loadTopHashtag(
        hashtag: String?,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    discoveryApi.fetchTrendingLomotifs(
                        pageUrl = url,
                        callback = TopHashtagFeedDomainErrorCallback(callback, this, hashtag)
                    )
                }
            }
            LoadListAction.REFRESH -> {
                hashtag?.let {
                    discoveryApi.fetchLomotifsByUser(
                        userId = it,
                        callback = TopHashtagFeedCallback(callback, this, hashtag)
                    )
                } ?: run {
                    callback.onFeedError(null, FeedType.TOP_HASHTAG, OperationInvalidException)
                }
            }
            else -> {
                callback.onFeedError(hashtag, FeedType.TOP_HASHTAG, OperationInvalidException)
            }
        }
    }

    /**
     * Every error path here is tagged RECENT_HASHTAG. MORE uses the same endpoint as
     * loadRecentHashtag, but with the retry-named handler.
     */
    private fun loadClipDetail(
        hashtag: String?,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    discoveryApi.fetchLomotifsByRegion(
                        pageUrl = url,
                        callback = RecentHashtagDomainErrorRetryCallback(callback, this, hashtag)
                    )
                }
            }
            LoadListAction.REFRESH -> {
                hashtag?.let {
                    discoveryApi.fetchFollowingLomotifs(
                        hashtag = it,
                        callback = RecentHashtagMappedErrorCallback(callback, this, hashtag)
                    )
                } ?: run {
                    callback.onFeedError(null, FeedType.RECENT_HASHTAG, OperationInvalidException)
                }
            }
            else -> {
                callback.onFeedError(hashtag, FeedType.RECENT_HASHTAG, OperationInvalidException)
            }
        }
    }

    /**
     * REFRESH fetches recent items for the hashtag, and MORE pages with fetchLomotifsByRegion. A
     * null cursor on MORE is silent, but a null hashtag on REFRESH is reported.
     */
    private fun loadRecentHashtag(
        hashtag: String?,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    discoveryApi.fetchLomotifsByRegion(
                        pageUrl = url,
                        callback = RecentHashtagDomainErrorCallback(callback, this, hashtag)
                    )
                }
            }
            LoadListAction.REFRESH -> {
                hashtag?.let {
                    discoveryApi.fetchRecentLomotifs(
                        hashtag = it,
                        callback = RecentHashtagFeedCallback(callback, this, hashtag)
                    )
                } ?: run {
                    callback.onFeedError(null, FeedType.RECENT_HASHTAG, OperationInvalidException)
                }
            }
            else -> {
                callback.onFeedError(hashtag, FeedType.RECENT_HASHTAG, OperationInvalidException)
            }
        }
    }

    /**
     * SONG_DETAILS and SONG_DETAILS_FEED both come here. REFRESH passes the song as musicId to
     * fetchMusicByGenre, and MORE with no cursor sends nothing.
     */
    private fun loadSongDetails(
        song: String?,
        action: LoadListAction,
        callback: FeedLoadCallback
    ) {
        when (action) {
            LoadListAction.MORE -> {
                nextPageUrl?.let { url ->
                    musicApi.fetchTrendingMusic(
                        pageUrl = url,
                        callback = SongDetailsCallback(callback, this, song)
                    )
                }
            }
            LoadListAction.REFRESH -> {
                song?.let {
                    musicApi.fetchMusicByGenre(
                        musicId = it,
                        callback = SongDetailsFeedCallback(callback, this, song)
                    )
                } ?: run {
                    callback.onFeedError(song, FeedType.SONG_DETAILS, OperationInvalidException)
                }
            }
            else -> {
                callback.onFeedError(song, FeedType.SONG_DETAILS, OperationInvalidException)
            }
        }
    }

    /**
     * Non-empty preloaded data short-circuits all network access, while null or an empty list
     * falls through to the per-type loaders. For example, 12 preloaded items with overridePageUrl
     * "p" set nextPageUrl to "p" and report count 12 with the current ads. A later MORE then
     * fetches from "p".
     */
    internal fun dispatchFeed(
        feedType: FeedType,
        callback: FeedLoadCallback,
        id: String?,
        params: Map<String, Any?>?,
        action: LoadListAction,
        preloadedData: FeedPreloadedData?
    ) {
        if (preloadedData == null || preloadedData.preloadedList.isEmpty()) {
            when (feedType) {
                // UNKNOWN is the only type that is rejected explicitly. Types missing from this
                // when fall to the empty else branch.
                FeedType.UNKNOWN -> {
                    callback.onFeedError(
                        id,
                        feedType,
                        OperationInvalidException
                    )
                }
                // Three feed types share the top-hashtag endpoints, and their errors report
                // TOP_HASHTAG.
                FeedType.TOP_HASHTAG,
                FeedType.HASHTAG_DISCOVERY,
                FeedType.DISCOVERY -> {
                    loadTopHashtag(id, action, callback)
                }
                FeedType.RECENT_HASHTAG -> {
                    loadRecentHashtag(id, action, callback)
                }
                FeedType.PROFILE -> {
                    loadProfile(id, action, callback)
                }
                FeedType.PROFILE_FAVORITE_IXDENEX -> {
                    loadProfileFavorite(action, callback)
                }
                FeedType.PROFILE_LIKED_IXDENEX -> {
                    loadProfileLiked(id, action, callback)
                }
                FeedType.DURING_UPLOAD -> {
                    loadDuringUpload(callback)
                }
                FeedType.FEATURED -> {
                    loadFeatured(action, callback)
                }
                FeedType.FOLLOWING -> {
                    loadFollowing(action, callback)
                }
                FeedType.PROJECT_X -> {
                    loadProjectX(action, callback)
                }
                FeedType.LEADERBOARD -> {
                    loadLeaderboard(action, callback)
                }
                FeedType.UGCHANNEL -> {
                    loadUgChannel(id, action, callback)
                }
                FeedType.TOP_CHANNEL -> {
                    loadTopChannel(id, action, callback)
                }
                FeedType.RECENT_CHANNEL -> {
                    loadRecentChannel(id, action, callback)
                }
                FeedType.PROFILE_ITEM -> {
                    loadProfileItem(id, action, callback)
                }
                FeedType.DEEPLINK -> {
                    loadDeeplink(id, action, callback)
                }
                // Both song feed types share one loader, so their responses and errors come back
                // tagged SONG_DETAILS by that loader.
                FeedType.SONG_DETAILS, FeedType.SONG_DETAILS_FEED -> {
                    loadSongDetails(id, action, callback)
                }
                FeedType.SONG_DETAILS_DISCOVERY -> {
                    loadSongDiscovery(id, action, callback)
                }
                FeedType.CLIP_DETAIL -> {
                    loadClipDetail(id, action, callback)
                }
                FeedType.PROFILE_DISCOVERY -> {
                    // PROFILE_DISCOVERY requires params holding a String under "ixdenex_id". A
                    // null map, a missing key or a non-String value throws here instead of
                    // reaching onFeedError. Feed types not listed in this when get no request and
                    // no callback.
                    loadProfileDiscovery(id, params!!["ixdenex_id"]!! as String, action, callback)
                }
                else -> {
                }
            }
        } else {
            // Use the preloaded data as the overriding data.
            nextPageUrl = preloadedData.overridePageUrl

            // The total is the preloaded list size, because no server count exists for this path.
            // The ads are whatever the last successful REFRESH stored.
            callback.onFeedLoaded(
                id,
                feedType,
                preloadedData.preloadedList,
                nextPageUrl,
                preloadedData.preloadedList.size,
                marketingAds
            )
        }
    }

    /**
     * A logged-in flag with no cached user means the stored session is incomplete. In that case
     * the current user is fetched first, and UserLoadCallback receives every argument dispatchFeed
     * needs. Otherwise the feed is dispatched at once.
     */
    private fun loadWithSessionCheck(
        id: String?,
        params: Map<String, Any?>?,
        feedType: FeedType,
        action: LoadListAction,
        preloadedData: FeedPreloadedData?,
        callback: FeedLoadCallback
    ) {
        // User is out of sync, do a user condition check here.
        if (isUserLoggedIn() && getCurrentUser() == null) {
            profileApi.loadCurrentUser(
                null,
                callback = UserLoadCallback(
                    callback,
                    this,
                    feedType,
                    id,
                    params,
                    action,
                    preloadedData
                )
            )
        } else {
            dispatchFeed(feedType, callback, id, params, action, preloadedData)
        }
    }

    /**
     * Entry point. It reports empty synchronously, and on REFRESH it fetches ads before the feed.
     * The feed load then runs from both ad callbacks, so an ad failure never blocks it. MORE
     * reuses the ads from the last refresh.
     */
    override fun requestFeed(
        id: String,
        params: Map<String, Any>,
        feedType: FeedType,
        action: LoadListAction,
        preloadedData: FeedPreloadedData?,
        callback: FeedLoadCallback
    ) {
        // Called before any request, so every call yields onFeedEmpty first. The loaded or error
        // callback follows, except in the silent branches.
        callback.onFeedEmpty(id, feedType)

        if (action == LoadListAction.REFRESH) {
            // The ad request is asynchronous, so the feed load starts only after it finishes,
            // whether it succeeds or fails.
            feedApi.listMarketingAds().enqueue(object : Callback<ACMarketingAdsResponse> {
                override fun onFailure(call: Call<ACMarketingAdsResponse>, t: Throwable) {
                    loadWithSessionCheck(id, params, feedType, action, preloadedData, callback)
                }

                override fun onResponse(
                    call: Call<ACMarketingAdsResponse>,
                    response: Response<ACMarketingAdsResponse>
                ) {
                    // A failed response or a null body leaves the previous ads in place.
                    if (response.isSuccessful) {
                        response.body()?.let {
                            // Clearing first keeps the list at one entry, so repeated refreshes do
                            // not accumulate ads.
                            marketingAds.clear()
                            marketingAds.add(it.convert())
                        }
                    }
                    loadWithSessionCheck(id, params, feedType, action, preloadedData, callback)
                }
            })
        } else {
            loadWithSessionCheck(id, params, feedType, action, preloadedData, callback)
        }
    }

    /**
     * Suspending path that returns the items and the next page URL instead of using callbacks. The
     * work is moved to the IO dispatcher, and FeedLoadOperation receives this instance and its
     * shared state.
     */
    override suspend fun loadFeed(
        feedType: FeedRevampType,
        preloadedData: FeedPreloadedData?,
        action: LoadListAction
    ): Pair<List<IxdenexInfo>, String?> {
        return withContext(dispatcherProvider.io()) {
            FeedLoadOperation(preloadedData, this@APIGetIxdenexList, action)()
        }
    }

    /**
     * Handles a category first-page response for RECENT_CHANNEL. It stores the cursor before
     * calling onFeedLoaded, so a MORE issued from inside that callback already sees it. For
     * example, a null list gives no items, a null cursor and count 0, and 8 items with a null
     * itemCount give count 8.
     */
    class MappedErrorListCallback(
        binding: FeedIxdenexUseCase.FeedLoadCallback,
        private val ixdenexList: APIGetIxdenexList,
        private val feedUrl: String?
    ) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(binding) {
        /**
         * Failure is mapped from both the HTTP status and the server error code by
         * mapDefaultErrorCode.
         */
        override fun onFailure(statusCode: Int, errorCode: Int, errorPayload: JsonObject?, t: Throwable) {
            (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(feedUrl, FeedType.RECENT_CHANNEL, mapDefaultErrorCode(statusCode, errorCode))
        }

        override fun onSuccess(
            statusCode: Int,
            list: LoadableItemList<IxdenexInfo>?,
            headers: Map<String, String>
        ) {
            // A null list or a missing next URL sets the cursor to null, which ends paging for
            // MORE.
            ixdenexList.nextPageUrl = list?.nextItemListUrl
            val items = list?.items ?: emptyList()
            (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
                feedUrl,
                FeedType.RECENT_CHANNEL,
                items,
                ixdenexList.nextPageUrl,
                list?.itemCount ?: items.size,
                ixdenexList.marketingAds
            )
        }
    }

    /**
     * Identical to MappedErrorListCallback on success. On failure it ignores the status and wraps
     * only errorCode in BaseDomainException.
     */
    class DomainErrorListCallback(
        binding: FeedIxdenexUseCase.FeedLoadCallback,
        private val ixdenexList: APIGetIxdenexList,
        private val feedUrl: String?
    ) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(binding) {
        override fun onFailure(statusCode: Int, errorCode: Int, errorPayload: JsonObject?, t: Throwable) {
            (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(feedUrl, FeedType.RECENT_CHANNEL, BaseDomainException(errorCode))
        }

        override fun onSuccess(
            statusCode: Int,
            list: LoadableItemList<IxdenexInfo>?,
            headers: Map<String, String>
        ) {
            // Overwrites the shared cursor even though this handler serves page requests, so the
            // next MORE continues from this page.
            ixdenexList.nextPageUrl = list?.nextItemListUrl
            val items = list?.items ?: emptyList()
            (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
                feedUrl,
                FeedType.RECENT_CHANNEL,
                items,
                ixdenexList.nextPageUrl,
                list?.itemCount ?: items.size,
                ixdenexList.marketingAds
            )
        }
    }
}
