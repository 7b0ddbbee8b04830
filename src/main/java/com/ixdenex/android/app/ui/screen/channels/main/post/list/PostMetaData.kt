package com.ixdenex.android.app.ui.screen.channels.main.post.list

import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable

/**
 * Owner, time-ago text, like count, liked flag and comment count, shared by every post variant.
 */
data class PostMetaData(
    val owner: User,
    val timeAgo: String,
    val likeCount: Int,
    val isLiked: Boolean,
    val commentCount: Int,
) : Serializable
