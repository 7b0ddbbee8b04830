package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import analytics.Analytics
import com.ixdenex.android.component.metrics.events.types.ClipEvent
import com.ixdenex.android.domain.entity.media.AtomicClip

class EditClipSubmitHandler(
    private val clip: AtomicClip?,
    private val fragment: ImageCarouselViewFragment
) {
    fun submitClipEdit(title: String, slugs: String) {
        // Tracked before the media check, so the edit is logged even when no media is current.
        Analytics.getEventTrackers().track(ClipEvent.Rename(clip?.id))
        // Without current media, nothing is sent to the view model. Without a clip, the media's
        // own privacy is sent.
        fragment.currentMedia?.let { media ->
            fragment.viewModel.updateClipDetails(media, clip?.privacy?.code ?: media.privacy, title, slugs)
        }
    }
}
