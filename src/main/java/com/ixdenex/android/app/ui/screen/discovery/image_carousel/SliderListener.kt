package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.domain.entity.media.Media

/** A tap on a carousel page (its text or its tick) in selection mode. */
interface SliderListener {
    fun onMediaSelected(media: Media, position: Int)
}
