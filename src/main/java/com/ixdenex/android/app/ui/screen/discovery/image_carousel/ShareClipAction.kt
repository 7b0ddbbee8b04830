/*
 * Returns a ShareClip action carrying the url given at construction, on every invoke.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

class ShareClipAction(private val url: String) : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.ShareClip(this.url)
}
