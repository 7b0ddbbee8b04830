package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import events.FeedUpdateEvent

class AppendFeedAction(
    private val fragment: ImageCarouselViewFragment,
    private val event: FeedUpdateEvent
) {
    fun run() {
        // Appends the event's items to the view model's media list.
        fragment.getViewModelOf().appendMediaList(event.items)
    }
}
