/*
 * Returns a ShareClipTo action pairing the clicked share sheet item with the url, both fixed at
 * construction.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import sharesheet.ShareSection

class ShareClipToAction(private val clickedItem: ShareSection.ShareAction, private val url: String) : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.ShareClipTo(this.clickedItem, this.url)
}
