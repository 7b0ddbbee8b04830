package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import events.ListUpdateEvent

class AppendListAction(
    private val fragment: ImageCarouselViewFragment,
    private val event: ListUpdateEvent
) {
    fun run() {
        // Appends the event's items to the view model's media list.
        fragment.getViewModelOf().appendMediaList(event.items)
    }
}
