/*
 * Supplies the stateless NavigateBack carousel action each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

object NavigatingBackAction : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.NavigateBack
}
