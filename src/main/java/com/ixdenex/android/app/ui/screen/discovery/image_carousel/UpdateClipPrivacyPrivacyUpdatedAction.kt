/*
 * Supplies the stateless ClipPrivacyUpdated carousel action each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

object UpdateClipPrivacyPrivacyUpdatedAction : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.ClipPrivacyUpdated
}
