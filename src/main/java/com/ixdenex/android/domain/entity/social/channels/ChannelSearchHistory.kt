/*
 * Flat record of one channel entry in search history; count, privacy and role are kept as strings,
 * while slug, subscribed and created may be null.
 */
package com.ixdenex.android.domain.entity.social.channels

data class ChannelSearchHistory constructor(
    val channelId: String,
    val ownerId: String,
    val privacy: String,
    val title: String,
    val displayCount: String,
    val category: String,
    val slug: String?,
    val imageUrl: String,
    val subscribed: Boolean?,
    val created: String?,
    val role: String
)
