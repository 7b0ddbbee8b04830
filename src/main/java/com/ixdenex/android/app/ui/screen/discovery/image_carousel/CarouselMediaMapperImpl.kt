/*
 * Builds a CarouselMedia from a Media in one pass, using two injected formatters for the title and
 * remix-count text.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.app.ui.screen.finduser.mappers.RemixCountFormatter
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.PrivacyCodes
import formatter.ClipTitleFormatter

/**
 * Being internal, this class cannot be referenced outside its module, so code there reaches it
 * only through CarouselMediaMapper.
 */
internal class CarouselMediaMapperImpl(
    private val clipTitleFormatter: ClipTitleFormatter,
    private val remixCountStringFormatter: RemixCountFormatter,
) : CarouselMediaMapper {
    /**
     * Null owner fields and null thumbnail or preview URLs become empty strings, and a missing
     * aspect ratio falls back to PORTRAIT. Every new item starts with isSelected false. Privacy
     * goes through PrivacyCodes.mapToPrivacyCode, and the source Media is kept as is.
     */
    override fun toCarouselMedia(media: Media): CarouselMedia {
        return CarouselMedia(
            clipId = media.id,
            ownerId = media.userId ?: "",
            ownerUsername = media.user ?: "",
            clipTitle = clipTitleFormatter.format(media.title, media.user),
            remixString = remixCountStringFormatter.formatRemixCount(media.ixdenexCount, false),
            isFavorited = media.isLiked,
            privacy = PrivacyCodes.mapToPrivacyCode(media.privacy),
            isSelected = false,
            aspectRatio = media.aspectRatio ?: Media.AspectRatio.PORTRAIT,
            mediaType = media.type,
            thumbnailUrl = media.thumbnailUrl ?: "",
            previewUrl = media.previewUrl ?: "",
            dataUrl = media.dataUrl,
            media = media,
        )
    }
}
