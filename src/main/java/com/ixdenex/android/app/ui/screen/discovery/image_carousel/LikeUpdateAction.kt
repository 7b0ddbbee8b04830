package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import events.ClipLikeEvent

class LikeUpdateAction(
    private val fragment: ImageCarouselViewFragment,
    private val payload: ClipLikeEvent
) {
    fun run() {
        fragment.getCurrentMedia()?.let {
            // Like events for other clips are ignored.
            if (it.id == payload.clip?.id) {
                // The liked flag goes to the current media, the favourite icon and the list entry
                // together.
                fragment.getCurrentMedia()?.liked = payload.liked
                fragment.forwardSetFavouriteState(payload.liked)
                fragment.getViewModelOf().updateMediaInList(it.apply { liked = payload.liked })
            }
        }
    }
}
