/*
 * Bundles the video ID, feed type, feed owner ID and recommendation into the effect confirming a
 * follow, passing them through in the same order.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation

class UserFollowedEffect(private val videoId: String, private val feedType: String, private val feedOwnerId: String, private val recommendation: Recommendation) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowUserFollowed(videoId, feedType, feedOwnerId, recommendation)
    }
}
