/*
 * Returns SetFavorite with the flag inverted, so constructing it with true yields
 * SetFavorite(false).
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

class FavoriteToggleAction(private val toFavorite: Boolean) : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.SetFavorite(!this.toFavorite)
}
