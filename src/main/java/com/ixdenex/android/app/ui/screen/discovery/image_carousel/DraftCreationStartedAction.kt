/*
 * Supplies the stateless DraftCreationStarted carousel action each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

object DraftCreationStartedAction : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.DraftCreationStarted
}
