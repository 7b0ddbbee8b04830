/*
 * Describes a channel for listing and passes its parent type a string joining ownerId, hashId and
 * title, so "u1", "h2" and "News" give "u1h2News".
 */
package com.ixdenex.android.domain.entity.social.channels

data class ChannelData(
    val ownerId: String,
    val hashId: String,
    val title: String,
    val image: String,
    val count: Int,
    val category: String,
    val slug: String,
    val isJoined: Boolean,
    val membersCount: Int,
    var privacy: String? = UGChannel.Privacy.PUBLIC.value,
    var created: String?,
) : YouMayAlsoLikeChannel(
    "$ownerId$hashId$title"
)
