/*
 * Holds one carousel item: a flat copy of a Media's display fields, kept beside the original
 * Media. The var fields can be changed in place, and that change is seen through every reference
 * to the same object.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.media.PrivacyCodes

data class CarouselMedia(
    val clipId: String,
    val ownerId: String,
    val ownerUsername: String,
    var clipTitle: String,
    var remixString: String,
    var isFavorited: Boolean,
    var privacy: PrivacyCodes,
    var isSelected: Boolean,
    val aspectRatio: Media.AspectRatio,
    val mediaType: MediaType,
    val thumbnailUrl: String,
    val previewUrl: String,
    val dataUrl: String,
    val media: Media
)
