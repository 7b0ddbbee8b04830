/*
 * Supplies the Dismiss carousel action, not NavigateBack, on each invoke.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

object NavigatingBackDismissAction : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.Dismiss
}
