/*
 * Converts a search result item into the domain UGChannel model.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search

import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * Here title becomes name and created becomes createdDate. Slug and category are combined into a
 * ChannelCategory, and the remaining fields are dropped.
 */
fun ChannelSearchItem.toUgChannel() = UGChannel(
    id = id,
    name = title,
    createdDate = created,
    ownerId = ownerId,
    privacy = privacy,
    category = ChannelCategory(slug = slug, name = category)
)
