package event

import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * Posted on GlobalEventBus when the selected channel changes; the feed passes it to its view.
 */
data class ChannelChangeEvent(val channel: UGChannel?)
