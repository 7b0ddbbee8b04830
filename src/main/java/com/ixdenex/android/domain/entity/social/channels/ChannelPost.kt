/*
 * Holds one channel post: author, text, optional preview, image and poll metadata, like and
 * comment counts, pin flag and posting time; because it is Serializable, each field type must
 * serialize too.
 */
package com.ixdenex.android.domain.entity.social.channels

import androidx.annotation.Keep
import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable
import java.time.LocalDateTime

@Keep
data class ChannelPost(
    val postId: String,
    val channelId: String,
    val text: String,
    val previewMetadata: ChannelPostImageMetadata?,
    val imageMetadata: ChannelPostImageMetadata?,
    val pollMetadata: ChannelPostPollMetadata?,
    val owner: User,
    val likeCount: Int,
    val isLiked: Boolean,
    val isPinned: Boolean,
    val commentCount: Int,
    val postedDateTime: LocalDateTime,
) : Serializable
