/*
 * Display modes for the carousel; the adapter starts in INVALID and shows selection ticks only in
 * SELECTION.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

enum class CarouselViewMode {
    PREVIEW,
    SELECTION,
    INVALID
}
