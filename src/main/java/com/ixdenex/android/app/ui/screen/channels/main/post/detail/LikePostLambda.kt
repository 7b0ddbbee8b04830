package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import analytics.Analytics
import app.analytics.events.ChannelPostEvent
import user.currentUserId
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextAndImagePost
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextImageAndPollPost

internal class LikePostLambda(private val fragment: ChannelPostDetailFragment) :
    (Int, String) -> Unit {
    override fun invoke(position: Int, postId: String) {
        // The position must index the adapter's current items, or this lookup throws.
        val item = passPostSectionAdapter(fragment).getItems()[position]
        // Only the two image post types carry a deep link; other items report null.
        val imageDeeplink = when (item) {
            is TextAndImagePost -> item.imageDeepLink
            is TextImageAndPollPost -> item.imageDeepLink
            else -> null
        }
        val channelPost = passPostDetailViewModel(fragment).postState().value
        // Check if the current post was already liked.
        val isAlreadyLiked = channelPost != null && channelPost.isLiked
        if (!isAlreadyLiked) {
            // If not, then track like event.
            Analytics.instance().track(
                ChannelPostEvent.Like(
                    channelId = passChannelId(fragment),
                    postId = postId,
                    imageDeepLink = imageDeeplink,
                    userId = currentUserId()
                )
            )
        }
        // The like request is sent whether or not the analytics event fired.
        passPostDetailViewModel(fragment).likePost(postId)
    }
}
