/*
 * Turns a domain ChannelPost into one of four post variants for the list. toViewItem picks the
 * variant based on which of the poll and image metadata are present. Every branch builds
 * PostMetaData the same way, using the poll mapper for polls and the injected helper for time-ago
 * text.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list

import feed.FeedItemHelper
import app.polls.PollViewStateMapper
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import java.time.Clock
import java.time.LocalDateTime

class ChannelPostViewItemMapper(
    private val clock: Clock,
    private val pollViewItemMapper: PollViewStateMapper,
    private val postTimeAgoCalc: FeedItemHelper,
) {

    /**
     * Produces the PostMetaData time-ago label by handing the posted time to the injected helper.
     */
    private fun formatTimeAgo(time: LocalDateTime): String {
        return postTimeAgoCalc.calculate(time)
    }

    fun toViewItem(item: ChannelPost): ChannelPostViewItem {
        // Preview metadata wins, and imageMetadata is used only when the preview is null, so a
        // post with both shows the preview.
        val image = item.previewMetadata ?: item.imageMetadata
        // Poll plus image is tested first and must stay ahead of the single-feature branches. For
        // example, a post with a poll and a preview becomes TextImageAndPollPost, not
        // TextAndPollPost.
        return if (item.pollMetadata != null && image != null) {
            TextImageAndPollPost(
                _postId = item.postId,
                text = item.text,
                image = image.url,
                aspectRatio = image.aspectRatio,
                imageDeepLink = image.hyperLink,
                meta = PostMetaData(
                    owner = item.owner,
                    timeAgo = formatTimeAgo(item.postedDateTime),
                    likeCount = item.likeCount,
                    isLiked = item.isLiked,
                    commentCount = item.commentCount,
                ),
                pollViewItem = pollViewItemMapper.map(item.pollMetadata!!)
            )
        } else if (item.pollMetadata != null) {
            // Reached only when a poll exists and both image sources are null.
            TextAndPollPost(
                _postId = item.postId,
                text = item.text,
                pollViewItem = pollViewItemMapper.map(item.pollMetadata!!),
                meta = PostMetaData(
                    owner = item.owner,
                    timeAgo = formatTimeAgo(item.postedDateTime),
                    likeCount = item.likeCount,
                    isLiked = item.isLiked,
                    commentCount = item.commentCount,
                )
            )
        } else if (image != null) {
            // Reached with an image and no poll, using the image fields from whichever metadata
            // won above.
            TextAndImagePost(
                _postId = item.postId,
                text = item.text,
                image = image.url,
                aspectRatio = image.aspectRatio,
                imageDeepLink = image.hyperLink,
                meta = PostMetaData(
                    owner = item.owner,
                    timeAgo = formatTimeAgo(item.postedDateTime),
                    likeCount = item.likeCount,
                    isLiked = item.isLiked,
                    commentCount = item.commentCount,
                )
            )
        } else {
            // Fallback when there is neither a poll nor an image, carrying only text and metadata.
            TextOnlyPost(
                _postId = item.postId,
                text = item.text,
                meta = PostMetaData(
                    owner = item.owner,
                    timeAgo = formatTimeAgo(item.postedDateTime),
                    likeCount = item.likeCount,
                    isLiked = item.isLiked,
                    commentCount = item.commentCount,
                )
            )
        }
    }
}
