/*
 * Maps a possibly null channel post to its comment count, giving null when the post is null.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.arch.core.util.Function
import com.ixdenex.android.domain.entity.social.channels.ChannelPost

class CommentCountMapper : Function<ChannelPost?, Int?> {
    override fun apply(input: ChannelPost?): Int? {
        return input?.commentCount
    }
}
