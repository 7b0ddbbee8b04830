package com.ixdenex.android.app.ui.screen.channels.main.post.list

import com.ixdenex.android.domain.entity.media.Media

/**
 * Text post with one image URL, its aspect ratio and an optional deep link, where _postId is
 * exposed only as the base postId.
 */
data class TextAndImagePost(
    private val _postId: String,
    val text: String,
    val image: String,
    val aspectRatio: Media.AspectRatio,
    val imageDeepLink: String?,
    val meta: PostMetaData,
) : ChannelPostViewItem(postId = _postId)
