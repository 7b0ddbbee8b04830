/*
 * Defines the sealed base for feed list entries and a DiffUtil callback that tells a RecyclerView
 * adapter which entries stayed, changed or need only a partial rebind. Video entries are matched
 * by video id, so an edited copy of the same video counts as the same item, and getChangePayload
 * then names the first changed field with a FeedScreenEvent value that the binding side can act on
 * instead of a full rebind. Every other entry type is compared by equality alone.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.api.domain.pojo.video.VideoTag
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation

sealed class FeedItem {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<FeedItem>() {
            override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean =
                oldItem == newItem

            // Two FeedVideoUiModel entries with the same videoId are one item even if other fields
            // differ; any other pair must be fully equal, so such an entry that changes is treated
            // as removed and inserted, not updated.
            override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean =
                when {
                    oldItem is FeedVideoUiModel && newItem is FeedVideoUiModel ->
                        oldItem.videoId == newItem.videoId
                    else -> oldItem == newItem
                }

            override fun getChangePayload(oldItem: FeedItem, newItem: FeedItem): Any? {
                if (oldItem !is FeedVideoUiModel || newItem !is FeedVideoUiModel) return null

                // Checks run in this order and the first difference wins, so when both
                // isSuperLiked and likeCount change only Retry is sent; null means none of the
                // listed fields changed and the adapter gets no payload.
                return when {
                    oldItem.isSuperLiked != newItem.isSuperLiked -> {
                        FeedScreenEvent.Retry
                    }
                    oldItem.isLiked != newItem.isLiked ||
                        oldItem.likeCount != newItem.likeCount -> {
                        FeedScreenEvent.ScrollToTop
                    }
                    oldItem.commentCount != newItem.commentCount -> {
                        FeedScreenEvent.Back
                    }
                    oldItem.owner.isFollowing != newItem.owner.isFollowing -> {
                        FeedScreenEvent.Share
                    }
                    oldItem.isSafeSensitive != newItem.isSafeSensitive -> {
                        FeedScreenEvent.Pause
                    }
                    oldItem.isBlocked != newItem.isBlocked -> {
                        FeedScreenEvent.Close
                    }
                    oldItem.channelNames != newItem.channelNames -> {
                        FeedScreenEvent.Like
                    }
                    oldItem.hasPlayedDeepLinkAnim != newItem.hasPlayedDeepLinkAnim -> {
                        FeedScreenEvent.Dismiss
                    }
                    oldItem.viewCount != newItem.viewCount -> {
                        FeedScreenEvent.Play
                    }
                    oldItem.clips != newItem.clips -> {
                        FeedScreenEvent.Mute
                    }
                    oldItem.hasPlayedSharedAnim != newItem.hasPlayedSharedAnim ||
                        oldItem.shouldReloadShareIcon != newItem.shouldReloadShareIcon -> {
                        FeedScreenEvent.Replay
                    }
                    oldItem.isFavorite != newItem.isFavorite -> {
                        FeedScreenEvent.Report
                    }
                    else -> null
                }
            }
        }
    }

    abstract val videoId: String
    abstract val tagSet: List<VideoTag>
    abstract val owner: FeedOwner
    abstract val videoUrl: String
    abstract val clips: List<FeedClip>
    abstract val owned: Boolean
    abstract val feedType: String
    abstract val recommendation: Recommendation?
}
