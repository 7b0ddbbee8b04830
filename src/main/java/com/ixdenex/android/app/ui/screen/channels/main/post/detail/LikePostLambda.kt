/*
 * Handles a like tap on the post. It reads the adapter item at the tapped position to find an
 * image deep link, logs a like analytics event only when the post is not yet liked, and then
 * always asks the view model to toggle the like.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import analytics.Analytics
import app.analytics.events.ChannelPostEvent
import app.user.currentUserId
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextAndImagePost
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextImageAndPollPost

internal class LikePostLambda(private val fragment: ChannelPostDetailFragment) :
    (Int, String) -> Unit {
    override fun invoke(position: Int, postId: String) {
        // position must be a valid index into the adapter's current list, or this lookup throws.
        val item = fragment.passPostSectionAdapter().currentList[position]
        // Only the two image-bearing post types carry a deep link; any other item sends a null
        // postLink.
        val imageDeeplink = when (item) {
            is TextAndImagePost -> item.imageDeepLink
            is TextImageAndPollPost -> item.imageDeepLink
            else -> null
        }
        val channelPost = fragment.passPostDetailViewModel().postFlow.value
        // Check if the current post was already liked.
        val isAlreadyLiked = channelPost != null && channelPost.isLiked
        if (!isAlreadyLiked) {
            // If not, then track like event.
            Analytics.getEventTrackers().track(
                ChannelPostEvent.PostLike(
                    channelId = fragment.passChannelId(),
                    postId = postId,
                    postLink = imageDeeplink,
                    userId = currentUserId()
                )
            )
        }
        // The toggle runs after the check, so isLiked still reflects the state before this tap. A
        // null post counts as not liked and is therefore tracked.
        fragment.passPostDetailViewModel().toggleLikedPost(postId)
    }
}
