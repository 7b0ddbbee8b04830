package event

import com.ixdenex.android.domain.entity.social.channels.UGChannel

/** The user left [channel]; lists of the user's channels reload. */
data class ChannelUnjoinedEvent(val channel: UGChannel)
