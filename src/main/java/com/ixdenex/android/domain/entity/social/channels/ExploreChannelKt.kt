/*
 * Maps ExploreChannelData to UGChannel: title becomes name, slug and category form a
 * ChannelCategory, and isJoined, role and isMember are dropped.
 */
@file:JvmName("ExploreChannelKt")

package com.ixdenex.android.domain.entity.social.channels

fun ExploreChannelData.toUGChannel(): UGChannel {
  return UGChannel(
    id = id,
    name = title,
    imageUrl = imgUrl,
    createdDate = createdDate,
    ownerId = ownerId,
    privacy = privacy,
    category = ChannelCategory(slug, category)
  )
}
