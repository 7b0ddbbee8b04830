/*
 * Returns a SetFavorite action carrying the constructor flag unchanged, so true gives
 * SetFavorite(true).
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

class FavoriteSetAction(private val toFavorite: Boolean) : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.SetFavorite(this.toFavorite)
}
