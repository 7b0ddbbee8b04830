/*
 * Mutable, serializable record tying a user to a channel, with status and timestamps kept as raw
 * strings; every field defaults to null.
 */
package com.ixdenex.android.domain.entity.social.channels

import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable

data class ChannelRequest(
    var channel: UGChannel? = null,
    var user: User? = null,
    var status: String? = null,
    var created: String? = null,
    var modified: String? = null,
    var userId: String? = null
) : Serializable
