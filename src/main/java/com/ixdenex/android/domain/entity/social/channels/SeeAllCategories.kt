/*
 * Declares a sealed serializable base carrying a post id, and converts CategoryData into a
 * UGChannel.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

sealed class SeeAllCategories(val postId: String) : Serializable
{}

fun CategoryData.toUGChannel() : UGChannel
{
    // CategoryData's category string becomes ChannelCategory's name, alongside its slug.
    return UGChannel(id = id, name = name, category = ChannelCategory(slug = slug, name = category),
        imageUrl = image, createdDate = createdDate, ownerId = ownerId, privacy = privacy)
}
