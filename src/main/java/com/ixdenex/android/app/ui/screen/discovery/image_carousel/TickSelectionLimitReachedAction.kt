/*
 * Supplies LimitReached; the tick handler sends it when the clip limit test fails.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

object TickSelectionLimitReachedAction : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.LimitReached
}
