/*
 * Describes one channel item; only isPinned and order are var, so they can change after
 * construction, and order may be null.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

import com.ixdenex.android.domain.entity.media.Media

data class ChannelIxdenex(
    val id: String,
    val musicTitle: String?,
    val artistName: String?,
    val aspectRatio: Media.AspectRatio,
    val previewImageUrl: String?,
    val isSensitive: Boolean,
    val isBlocked: Boolean,
    var isPinned: Boolean,
    var order: Int?
)
