package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.app.data.analytics.AnalyticsHelper
import com.ixdenex.android.domain.entity.media.AtomicClip

class EditClipSubmitHandler(
    private val clip: AtomicClip?,
    private val fragment: ImageCarouselViewFragment
) {
    fun submitClipEdit(title: String, slugs: String) {
        // Tracked before the media check, so the edit is logged even when no media is current.
        AnalyticsHelper.trackClipEdit(clip?.id)
        // Without current media, nothing is sent to the view model.
        fragment.getCurrentMedia()?.let { media ->
            fragment.getViewModelOf().updateClipDetails(media, clip?.privacy!!, title, slugs)
        }
    }
}
