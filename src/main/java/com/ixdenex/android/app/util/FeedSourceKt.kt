/*
 * Translates a FeedType into the metrics Source.FeedFrom value that identifies that feed.
 */
package com.ixdenex.android.app.util

import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.feed.FeedType

/**
 * A null receiver and any FeedType not listed return null, so callers must handle a missing
 * source. Several types collapse into one value: TOP_CHANNEL, RECENT_CHANNEL and UGCHANNEL all
 * give Channel, and PROFILE_ITEM gives NotificationPreview.
 */
fun FeedType?.toSource(): Source? {
    return when (this) {
        FeedType.FEATURED -> Source.FeedFrom.Featured
        FeedType.FOLLOWING -> Source.FeedFrom.Following
        FeedType.DISCOVERY -> Source.FeedFrom.Discovery
        FeedType.PROFILE -> Source.FeedFrom.Profile
        FeedType.PROFILE_ITEM -> Source.FeedFrom.NotificationPreview
        FeedType.PROFILE_LIKED_IXDENEX -> Source.FeedFrom.UserLiked
        FeedType.PROFILE_FAVORITE_IXDENEX -> Source.FeedFrom.UserFavorited
        FeedType.PROFILE_DISCOVERY -> Source.FeedFrom.ProfileDiscovery
        FeedType.TOP_CHANNEL, FeedType.RECENT_CHANNEL, FeedType.UGCHANNEL -> Source.FeedFrom.Channel
        FeedType.TOP_HASHTAG, FeedType.RECENT_HASHTAG -> Source.FeedFrom.HashtagClick
        FeedType.HASHTAG_DISCOVERY -> Source.FeedFrom.HashtagDiscovery
        FeedType.CLIP_DETAIL -> Source.FeedFrom.ClipDetail
        FeedType.SONG_DETAILS -> Source.FeedFrom.SongDetail
        FeedType.SONG_DETAILS_FEED -> Source.FeedFrom.SongDetailGrid
        FeedType.SONG_DETAILS_DISCOVERY -> Source.FeedFrom.SongDetailDiscovery
        else -> null
    }
}
