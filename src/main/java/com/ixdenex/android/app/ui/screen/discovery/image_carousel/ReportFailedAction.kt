/*
 * Returns a ReportFailed action bundling the reason, reason text and error from construction,
 * passed through in the same order.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

class ReportFailedAction(
        private val reason: String,
        private val reasonText: String,
        private val error: Throwable) : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.ReportFailed(this.reason, this.reasonText, this.error)
}
