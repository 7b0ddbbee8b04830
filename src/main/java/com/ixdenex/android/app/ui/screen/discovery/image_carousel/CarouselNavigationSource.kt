/*
 * Lists the places a clip carousel can be opened from, plus an INVALID value.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

enum class CarouselNavigationSource {
    DISCOVER_TAB_CLIPS,
    USER_FAVORITED_CLIPS,
    IXDENEX_PAUSE_STATE_CLIPS,
    CLIPS_DISCOVERY,
    CHANNEL_CLIPS,
    INVALID
}
