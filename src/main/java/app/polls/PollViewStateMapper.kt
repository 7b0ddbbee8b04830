/*
 * Contract for turning a channel post's poll metadata into a PollViewItem for display.
 */
package app.polls

import com.ixdenex.android.app.ui.screen.channels.main.post.list.PollViewItem
import com.ixdenex.android.domain.entity.social.channels.ChannelPostPollMetadata

interface PollViewStateMapper {
    fun map(metadata: ChannelPostPollMetadata): PollViewItem
}
