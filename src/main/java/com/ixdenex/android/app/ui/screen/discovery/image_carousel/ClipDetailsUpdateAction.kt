package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import events.ClipDetailsEvent

class ClipDetailsUpdateAction(
    private val fragment: ImageCarouselViewFragment,
    private val payload: ClipDetailsEvent
) {
    fun run() {
        fragment.getCurrentMedia()?.let {
            // Applies only to the current media; other clip ids are ignored.
            if (it.id == payload.clipId) {
                it.privacy = payload.privacy
                // A null title becomes an empty string.
                it.title = payload.title.orEmpty()
                // slugs arrive as a single comma-separated string
                it.slugs = ArrayList(payload.slugs?.split(",").orEmpty())
                fragment.getViewModelOf().updateMediaInList(it)
            }
        }
    }
}
