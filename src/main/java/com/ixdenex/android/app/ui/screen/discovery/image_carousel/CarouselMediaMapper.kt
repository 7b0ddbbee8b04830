/*
 * Abstracts turning a domain Media into a CarouselMedia for display.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.domain.entity.media.Media

interface CarouselMediaMapper {
    fun toCarouselMedia(media: Media): CarouselMedia
}
