/*
 * Turns a Gson-deserialized channel post into the domain ChannelPost. mapToDomainModel builds
 * preview and full-image metadata only when their URLs are present, and gives both the same aspect
 * ratio and link. It hands the poll and the author to their own convert methods and parses the
 * creation timestamp.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.entity.social.channels.ChannelPostImageMetadata
import com.ixdenex.android.domain.entity.social.user.User
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

data class ACChannelPost(
    @SerializedName("id")
    val id: String,
    @SerializedName("channel_hash_id")
    val channelId: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("pinned")
    val isPinned: Boolean,
    @SerializedName("channel")
    val channel: String,
    @SerializedName("image")
    val image: String?,
    @SerializedName("preview")
    val preview: String?,
    @SerializedName("aspect_ratio")
    val aspectRatio: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("likes")
    val likes: Int,
    @SerializedName("comments")
    val commentCount: Int,
    @SerializedName("is_liked")
    val isLiked: Boolean,
    @SerializedName("is_poll_active")
    val isPollActive: Boolean,
    @SerializedName("created")
    val postedDateTime: String,
    @SerializedName("poll")
    val poll: ACChannelPostPoll?,
    @SerializedName("user")
    val user: ACUser?
) {
    /**
     * A missing author becomes a default User rather than null. postedDateTime must be ISO
     * date-time text, otherwise LocalDateTime.parse throws DateTimeParseException and no post is
     * produced.
     */
    fun mapToDomainModel(): ChannelPost {
        // Preview and image are handled separately, so a post with only an image gets a null
        // previewMetadata, while both objects reuse the same aspectRatio and link fields.
        val previewImageMetadata = preview?.let {
            ChannelPostImageMetadata(
                aspectRatio = aspectRatioOf(aspectRatio),
                url = preview,
                hyperLink = link
            )
        }
        val imageMetadata = image?.let {
            ChannelPostImageMetadata(
                aspectRatio = aspectRatioOf(aspectRatio),
                url = image,
                hyperLink = link
            )
        }
        val pollMetadata = poll?.convert()
        return ChannelPost(
            postId = id,
            channelId = channelId,
            text = text,
            previewMetadata = previewImageMetadata,
            imageMetadata = imageMetadata,
            pollMetadata = pollMetadata,
            owner = user?.convert() ?: User(),
            commentCount = commentCount,
            isLiked = isLiked,
            isPinned = isPinned,
            likeCount = likes,
            postedDateTime = LocalDateTime.parse(postedDateTime, DateTimeFormatter.ISO_DATE_TIME)
        )
    }

    // Unknown or missing values fall back to a square ratio.
    private fun aspectRatioOf(value: String?): Media.AspectRatio {
        // Matching is exact for each listed spelling, so "LS" or "ls" give LANDSCAPE while "Ls" or
        // null fall through to SQUARE.
        return when (value) {
            "LS", "ls" -> Media.AspectRatio.LANDSCAPE
            "PT", "pt" -> Media.AspectRatio.PORTRAIT
            else -> Media.AspectRatio.SQUARE
        }
    }
}
