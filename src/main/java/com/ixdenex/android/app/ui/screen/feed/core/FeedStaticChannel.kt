/*
 * Fixed feed channels, each pairing a readable name with a lowercase, hyphenated slug.
 */
package com.ixdenex.android.app.ui.screen.feed.core

enum class FeedStaticChannel(val displayName: String, val slug: String) {
    FOR_YOU("For You", "for-you"),
    FOLLOWING("Following", "following"),
    LEADERBOARD("Leader Board", "leaderboard"),
    CLIP("Clip", "clip"),
    PROFILE("Profile", "profile"),
    MUSIC("Music", "music"),
    CHANNEL("Channel", "channel"),
    HASHTAG("Hashtag", "hashtag")
}
