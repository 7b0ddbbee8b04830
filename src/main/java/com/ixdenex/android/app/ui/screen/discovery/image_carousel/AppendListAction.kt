/*
 * Hands a favorited load-more payload's data to the fragment view model's appendMediaList each
 * time run is called.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import app.event.CarouselLoadMoreUserFavoritedPayLoad

class AppendListAction(
    private val fragment: ImageCarouselViewFragment,
    private val event: CarouselLoadMoreUserFavoritedPayLoad
) {
    fun run() {
        fragment.viewModel.appendMediaList(event.data)
    }
}
