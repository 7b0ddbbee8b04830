/*
 * Maps a suggestion item onto the domain ChannelData; JvmName sets the Java class name that holds
 * this extension.
 */
@file:JvmName("YouMayAlsoLikeResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.domain.entity.social.channels.ChannelData

/**
 * owner_id becomes its decimal string, so 42 gives "42"; arguments are positional and must follow
 * ChannelData's parameter order.
 */
fun YouMayAlsoLikeItem.convert(): ChannelData {
    return ChannelData(
        this.owner_id.toString(),
        this.hash_id,
        this.name,
        this.image,
        this.lomotifs,
        this.category?.name ?: "",
        this.category?.slug ?: "",
        this.is_joined,
        this.members,
        this.privacy,
        this.created
    )
}
