package com.ixdenex.android.app.ui.screen.channels.main.post.list

import com.ixdenex.android.domain.entity.media.Media

/**
 * Post combining text, image and poll, which the mapper chooses first whenever both poll and image
 * metadata are present.
 */
data class TextImageAndPollPost(
    private val _postId: String,
    val text: String,
    val image: String,
    val imageDeepLink: String?,
    val aspectRatio: Media.AspectRatio,
    val pollViewItem: PollViewItem,
    val meta: PostMetaData,
) : ChannelPostViewItem(postId = _postId)
