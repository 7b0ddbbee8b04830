/*
 * Maps an API ACChannel to the domain Channel, for one item or for a whole list.
 */
@file:JvmName("ACChannelKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.Channel

/**
 * Arguments pass by position: the third and fifth are always null and the eighth 0; missing
 * hashtags or modules become empty lists, while a missing user stays null.
 */
fun ACChannel.convert(): Channel {
    return Channel(
        hashId,
        name,
        null,
        image,
        null,
        link,
        displayLink,
        0,
        description,
        hashtags?.convert() ?: emptyList(),
        feature,
        templateName,
        modules?.convert() ?: emptyList(),
        user_id,
        user?.convert(),
        members,
        views
    )
}

fun List<ACChannel>.convert(): List<Channel> = map { it.convert() }
