package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import events.SearchUpdateEvent

class AppendSearchAction(
    private val fragment: ImageCarouselViewFragment,
    private val event: SearchUpdateEvent
) {
    fun run() {
        // Appends the event's items to the view model's media list.
        fragment.getViewModelOf().appendMediaList(event.items)
    }
}
