/*
 * Converts a ChannelData into a UGChannel by copying and renaming its fields, and defines a
 * see-more marker string.
 */
@file:JvmName("YouMayAlsoLikeChannelKt")

package com.ixdenex.android.domain.entity.social.channels

fun ChannelData.toUGChannel(): UGChannel {
    // The mapping renames hashId to id, image to imageUrl and title to name, and nests slug and
    // category into a ChannelCategory.
    return UGChannel(
        id = this.hashId,
        imageUrl = this.image,
        name = this.title,
        ownerId = this.ownerId,
        category = ChannelCategory(
            slug = this.slug,
            name = this.category
        ),
        createdDate = this.created,
        privacy = this.privacy
    )
}

const val SEEMORE = "SEE_MORE"
