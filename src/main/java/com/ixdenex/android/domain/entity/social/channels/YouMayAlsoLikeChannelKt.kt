@file:JvmName("YouMayAlsoLikeChannelKt")

package com.ixdenex.android.domain.entity.social.channels

/**
 * The channel's slug becomes the category name, and its category string becomes the category
 * title.
 */
fun ChannelData.toUGChannel(): UGChannel {
    return UGChannel(
        hashId = this.hashId,
        about = this.image,
        title = this.title,
        ownerId = this.ownerId,
        category = ChannelCategory(
            name = this.slug,
            title = this.category
        ),
        created = this.created,
        privacy = this.privacy
    )
}

const val SEEMORE = "SEE_MORE"
