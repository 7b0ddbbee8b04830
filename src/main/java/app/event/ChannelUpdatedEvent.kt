package app.event

import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * Posted after a channel changed (edited, or the channels tab reselected); null when no single
 * channel is meant.
 */
class ChannelUpdatedEvent(val channel: UGChannel? = null)
