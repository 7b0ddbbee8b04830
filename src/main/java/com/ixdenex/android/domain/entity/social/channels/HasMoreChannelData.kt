/*
 * ExploreChannel subtype whose slug is passed to the ExploreChannel constructor.
 */
package com.ixdenex.android.domain.entity.social.channels

data class HasMoreChannelData(
    val slug: String
) : ExploreChannel(slug)
