package app.event

import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * Posted on GlobalEventBus with the channel it concerns.
 */
data class ChannelSwitchEvent(val channel: UGChannel)
