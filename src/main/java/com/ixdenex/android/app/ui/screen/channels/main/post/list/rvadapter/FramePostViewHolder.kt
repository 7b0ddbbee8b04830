/*
 * Post view holder that wraps a pinned header layout's root view.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter

import app.ui.binding.PinnedHeaderBinding

class FramePostViewHolder(private val binding: PinnedHeaderBinding) : PostViewHolder(binding.root)
