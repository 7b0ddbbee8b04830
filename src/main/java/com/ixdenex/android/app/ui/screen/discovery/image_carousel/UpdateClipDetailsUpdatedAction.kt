/*
 * Supplies the stateless ClipUpdated carousel action each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

object UpdateClipDetailsUpdatedAction : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.ClipUpdated
}
