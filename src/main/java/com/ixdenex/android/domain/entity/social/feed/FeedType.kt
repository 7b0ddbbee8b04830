package com.ixdenex.android.domain.entity.social.feed

enum class FeedType {
    /**
     * Lists the feed contexts as bare constants; UNKNOWN comes first, so its ordinal is 0.
     */
    UNKNOWN,
    FEATURED,
    FOLLOWING,
    LEADERBOARD,
    DURING_UPLOAD,
    PROJECT_X,
    PROFILE,
    PROFILE_ITEM,
    PROFILE_LIKED_IXDENEX,
    PROFILE_FAVORITE_IXDENEX,
    PROFILE_DISCOVERY,
    DISCOVERY,
    TOP_CHANNEL,
    RECENT_CHANNEL,
    TOP_HASHTAG,
    RECENT_HASHTAG,
    HASHTAG_DISCOVERY,
    UGCHANNEL,
    SONG_DETAILS,
    SONG_DETAILS_FEED,
    SONG_DETAILS_DISCOVERY,
    CLIP_DETAIL,
    DEEPLINK
}
