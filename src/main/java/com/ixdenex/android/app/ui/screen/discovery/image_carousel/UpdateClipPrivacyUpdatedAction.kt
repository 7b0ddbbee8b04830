/*
 * Supplies the ClipUpdated carousel action on each invoke and holds no state.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

object UpdateClipPrivacyUpdatedAction : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.ClipUpdated
}
