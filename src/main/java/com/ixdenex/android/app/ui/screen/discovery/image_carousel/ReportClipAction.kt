/*
 * Returns a ReportClip action carrying the reason and reason text given at construction, in that
 * order.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

class ReportClipAction(private val reason: String, private val reasonText: String) : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.ReportClip(this.reason, this.reasonText)
}
