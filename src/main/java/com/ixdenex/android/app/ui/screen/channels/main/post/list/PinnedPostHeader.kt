package com.ixdenex.android.app.ui.screen.channels.main.post.list

/**
 * Single header entry in the post list, keyed by a constant postId.
 */
object PinnedPostHeader : ChannelPostViewItem(postId = "PINNED_POST_HEADER")
