/*
 * Serializable, mutable pair of a nullable channel name and a nullable channel id.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

data class IxdenexChannelMembership(var channelName: String?, var channelId: String?) :
    Serializable
