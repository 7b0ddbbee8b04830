package com.ixdenex.android.app.ui.screen.channels.main.post.list

/**
 * Text post with a poll, chosen by the mapper when no image exists.
 */
data class TextAndPollPost(
    private val _postId: String,
    val text: String,
    val pollViewItem: PollViewItem,
    val meta: PostMetaData,
) : ChannelPostViewItem(postId = _postId)
