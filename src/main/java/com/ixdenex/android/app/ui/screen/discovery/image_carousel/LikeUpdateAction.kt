/*
 * Copies a clip's favorite flag from an update event onto the fragment's current media, its
 * favourite icon state and the view model's list.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import app.event.UpdateClipDetailsEvent

class LikeUpdateAction(
    private val fragment: ImageCarouselViewFragment,
    private val payload: UpdateClipDetailsEvent
) {
    fun run() {
        fragment.currentMedia?.let {
            // Events about any other clip leave everything unchanged.
            if (it.id == payload.clip.id) {
                fragment.currentMedia?.isLiked = payload.clip.isFavorite
                fragment.setFavouriteState(payload.clip.isFavorite)
                fragment.viewModel.updateMediaInList(it.apply { isLiked = payload.clip.isFavorite })
            }
        }
    }
}
