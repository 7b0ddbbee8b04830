package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.app.ui.common.widgets.ConfirmationWidget
import com.ixdenex.android.domain.entity.media.Media

class CarouselActionListener(
    private val fragment: ImageCarouselViewFragment,
    private val media: Media
) : ConfirmationWidget.Listener {
    /**
     * Confirming unlikes the media captured at construction.
     */
    override fun onConfirm() {
        fragment.getViewModelOf().unlikeClip(media)
    }

    /**
     * Cancelling leaves the like unchanged.
     */
    override fun onCancel() {

    }
}
