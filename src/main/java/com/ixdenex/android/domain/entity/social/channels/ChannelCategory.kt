/*
 * Describes a channel category; order defaults to -1 when unset, and active stays null until
 * assigned.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

data class ChannelCategory(
    val slug: String? = null,
    val name: String? = null,
    val order: Int = -1,
    val image: String? = null,
    var active: Boolean? = null
) : Serializable
