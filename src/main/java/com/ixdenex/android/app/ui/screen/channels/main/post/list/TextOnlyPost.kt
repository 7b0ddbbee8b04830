package com.ixdenex.android.app.ui.screen.channels.main.post.list

/**
 * Plain text post, the mapper's fallback without a poll or an image.
 */
data class TextOnlyPost(
    private val _postId: String,
    val text: String,
    val meta: PostMetaData,
) : ChannelPostViewItem(postId = _postId)
