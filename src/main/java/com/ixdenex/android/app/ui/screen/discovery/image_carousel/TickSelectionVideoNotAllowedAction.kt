/*
 * Supplies VideoNotAllowed; the tick handler sends it for videos at an unsupported resolution.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

object TickSelectionVideoNotAllowedAction : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.VideoNotAllowed
}
