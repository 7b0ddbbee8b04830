/*
 * Holds the carousel screen's state as one immutable value.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

data class ClipCarouselUiModel (
    val carouselTitle: String,
    val isFavorited: Boolean,
    val carouselItems: List<CarouselMedia>,
    val activeIndex: Int,
    val viewMode: CarouselViewMode,
    val isSelectionUpdated: Boolean,
) {
    /**
     * Throws IndexOutOfBoundsException when activeIndex lies outside carouselItems, including when
     * the list is empty.
     */
    val currentItem: CarouselMedia
        get() = carouselItems[activeIndex]
}
