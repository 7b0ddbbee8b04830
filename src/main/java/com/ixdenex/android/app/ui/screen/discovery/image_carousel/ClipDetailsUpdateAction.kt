package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import app.event.UpdateClipDetailsEvent

class ClipDetailsUpdateAction(
    private val fragment: ImageCarouselViewFragment,
    private val payload: UpdateClipDetailsEvent
) {
    fun run() {
        fragment.currentMedia?.let {
            // Applies only to the current media; other clip ids are ignored.
            if (it.id == payload.clip.id) {
                it.privacy = payload.clip.privacy.code
                // slugs arrive as the clip's tags
                it.slugs = ArrayList(payload.clip.tags.mapNotNull { tag -> tag.slug })
                // The title is read-only on Media, so the list gets a copy with the clip's name.
                fragment.viewModel.updateMediaInList(it.copy(_title = payload.clip.name))
            }
        }
    }
}
