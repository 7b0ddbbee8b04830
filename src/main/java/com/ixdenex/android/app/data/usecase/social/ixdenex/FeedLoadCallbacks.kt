package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.FeedPreloadedData
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

/**
 * Wraps a FeedLoadCallback in the response handler that APIGetIxdenexList hands to each API call.
 * REFRESH loads use the handlers that map status and error code together (mapDefaultErrorCode);
 * MORE loads use the ones that wrap the raw error code in BaseDomainException.
 */
internal fun FeedLoadCallback.toDeeplinkIxdenexCallback(list: APIGetIxdenexList, action: LoadListAction, id: String) =
    DeeplinkIxdenexCallback(this, list, action, id)

internal fun FeedLoadCallback.toProfileDiscoveryCallback(list: APIGetIxdenexList, id: String?) =
    ProfileDiscoveryCallback(this, list, id)

internal fun FeedLoadCallback.toProfileDiscoveryFeedCallback(list: APIGetIxdenexList, id: String?) =
    ProfileDiscoveryFeedCallback(this, list, id)

internal fun FeedLoadCallback.toSongDiscoveryBaseCallback(list: APIGetIxdenexList, id: String?) =
    SongDetailsDiscoveryBaseErrorCallback(this, list, id)

internal fun FeedLoadCallback.toSongDiscoveryCallback(list: APIGetIxdenexList, id: String?) =
    SongDetailsDiscoveryCallback(this, list, id)

internal fun FeedLoadCallback.toFeaturedCallback(list: APIGetIxdenexList) =
    FeaturedFeedDomainErrorCallback(this, list)

internal fun FeedLoadCallback.toFeaturedFeedCallback(list: APIGetIxdenexList) =
    FeaturedFeedCallback(this, list)

internal fun FeedLoadCallback.toDuringUploadFeedCallback(list: APIGetIxdenexList) =
    DuringUploadFeedCallback(this, list)

internal fun FeedLoadCallback.toProjectXCallback(list: APIGetIxdenexList) =
    ProjectXDomainErrorCallback(this, list)

internal fun FeedLoadCallback.toProjectXFeedCallback(list: APIGetIxdenexList) =
    ProjectXCallback(this, list)

internal fun FeedLoadCallback.toFollowingCallback(list: APIGetIxdenexList) =
    FollowingFeedDomainErrorCallback(this, list)

internal fun FeedLoadCallback.toFollowingFeedCallback(list: APIGetIxdenexList) =
    FollowingFeedCallback(this, list)

// The leaderboard reports as FeedType.FOLLOWING (see loadLeaderboard).
internal fun FeedLoadCallback.toLeaderboardCallback(list: APIGetIxdenexList) =
    FollowingIxdenexCallback(this, list)

internal fun FeedLoadCallback.toLeaderboardFeedCallback(list: APIGetIxdenexList) =
    FollowingFeedMappedErrorCallback(this, list)

internal fun FeedLoadCallback.toProfileUrlCallback(list: APIGetIxdenexList, userId: String?) =
    ProfileUrlDomainErrorCallback(this, list, userId)

internal fun FeedLoadCallback.toProfileUrlFeedCallback(list: APIGetIxdenexList, userId: String?) =
    ProfileUrlCallback(this, list, userId)

internal fun FeedLoadCallback.toProfileLikedIxdenexCallback(list: APIGetIxdenexList) =
    ProfileDomainErrorCallback(this, list)

internal fun FeedLoadCallback.toProfileLikedIxdenexFeedCallback(list: APIGetIxdenexList) =
    ProfileLikedIxdenexCallback(this, list)

internal fun FeedLoadCallback.toProfileCallback(list: APIGetIxdenexList) =
    ProfileDomainErrorCallbackAlt(this, list)

internal fun FeedLoadCallback.toProfileFavoriteIxdenexFeedCallback(list: APIGetIxdenexList) =
    ProfileFavoriteIxdenexCallback(this, list)

internal fun FeedLoadCallback.toProfileItemCallback(list: APIGetIxdenexList, id: String?) =
    ProfileItemCallback(this, list, id)

internal fun FeedLoadCallback.toUgChannelCallback(list: APIGetIxdenexList, categoryId: String?) =
    UgcChannelFeedDomainErrorCallback(this, list, categoryId)

internal fun FeedLoadCallback.toUgChannelFeedCallback(list: APIGetIxdenexList, categoryId: String?) =
    UgcChannelFeedCallback(this, list, categoryId)

internal fun FeedLoadCallback.toBaseTopChannelCallback(list: APIGetIxdenexList, categoryId: String?) =
    TopChannelBaseErrorCallback(this, list, categoryId)

internal fun FeedLoadCallback.toTopChannelCallback(list: APIGetIxdenexList, categoryId: String?) =
    TopChannelCallback(this, list, categoryId)

internal fun FeedLoadCallback.toRecentChannelCallback(list: APIGetIxdenexList, categoryId: String?) =
    APIGetIxdenexList.DomainErrorListCallback(this, list, categoryId)

internal fun FeedLoadCallback.toMappedErrorListCallback(list: APIGetIxdenexList, categoryId: String?) =
    APIGetIxdenexList.MappedErrorListCallback(this, list, categoryId)

internal fun FeedLoadCallback.toTopHashtagCallback(list: APIGetIxdenexList, hashtag: String?) =
    TopHashtagFeedDomainErrorCallback(this, list, hashtag)

internal fun FeedLoadCallback.toTopHashtagFeedCallback(list: APIGetIxdenexList, hashtag: String?) =
    TopHashtagFeedCallback(this, list, hashtag)

// The clip detail feed reports as FeedType.RECENT_HASHTAG (see loadClipDetail).
internal fun FeedLoadCallback.toClipDetailCallback(list: APIGetIxdenexList, hashtag: String?) =
    RecentHashtagDomainErrorRetryCallback(this, list, hashtag)

internal fun FeedLoadCallback.toClipDetailFeedCallback(list: APIGetIxdenexList, hashtag: String?) =
    RecentHashtagMappedErrorCallback(this, list, hashtag)

internal fun FeedLoadCallback.toRecentHashtagCallback(list: APIGetIxdenexList, hashtag: String?) =
    RecentHashtagDomainErrorCallback(this, list, hashtag)

internal fun FeedLoadCallback.toRecentHashtagFeedCallback(list: APIGetIxdenexList, hashtag: String?) =
    RecentHashtagFeedCallback(this, list, hashtag)

internal fun FeedLoadCallback.toSongDetailsCallback(list: APIGetIxdenexList, song: String?) =
    SongDetailsCallback(this, list, song)

internal fun FeedLoadCallback.toSongDetailsFeedCallback(list: APIGetIxdenexList, song: String?) =
    SongDetailsFeedCallback(this, list, song)

internal fun FeedLoadCallback.toUserLoadCallback(
    list: APIGetIxdenexList,
    feedType: FeedType,
    id: String?,
    params: Map<String, Any?>?,
    action: LoadListAction,
    preloadedData: FeedPreloadedData?
) = UserLoadCallback(this, list, feedType, id, params, action, preloadedData)
