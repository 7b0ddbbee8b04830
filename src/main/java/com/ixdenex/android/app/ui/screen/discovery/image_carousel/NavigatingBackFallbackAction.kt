/*
 * Supplies the Dismiss carousel action as a stateless object on every invoke.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

object NavigatingBackFallbackAction : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.Dismiss
}
