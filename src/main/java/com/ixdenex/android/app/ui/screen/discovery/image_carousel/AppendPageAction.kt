package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import events.PageUpdateEvent

class AppendPageAction(
    private val fragment: ImageCarouselViewFragment,
    private val event: PageUpdateEvent
) {
    fun run() {
        // Appends the event's items to the view model's media list.
        fragment.getViewModelOf().appendMediaList(event.items)
    }
}
