/*
 * Asks for more items of one clip type, tagged with its CarouselNavigationSource.
 */
package app.event

import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource

data class CarouselViewRequestLoadMore(
    val clipType: String,
    val source: CarouselNavigationSource
)
