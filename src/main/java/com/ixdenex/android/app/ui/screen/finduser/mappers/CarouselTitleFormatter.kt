/*
 * Contract for choosing a clip carousel's header text from a supplied title, the navigation
 * source, the view mode and the selected clip count.
 */
package com.ixdenex.android.app.ui.screen.finduser.mappers

import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselViewMode

interface CarouselTitleFormatter {
    fun resolveCarouselTitle(
        title: String,
        source: CarouselNavigationSource,
        carouselViewMode: CarouselViewMode,
        selectedClipCount: Int
    ): String
}
