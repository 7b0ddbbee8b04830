/*
 * Describes a post image by URL, aspect ratio and optional link, and serves as both the preview
 * and the full image metadata.
 */
package com.ixdenex.android.domain.entity.social.channels

import com.ixdenex.android.domain.entity.media.Media
import java.io.Serializable

data class ChannelPostImageMetadata(
    val url: String,
    val aspectRatio: Media.AspectRatio,
    val hyperLink: String?
) : Serializable
