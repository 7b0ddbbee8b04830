/*
 * Names two tab events; trackers is overridden on the sealed parent, so both objects report
 * through EventTracker.amplitudeTracked.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker

sealed class MainCtaEvent(name: String) : TrackingEvent(name) {
    object MainCtaUploadTabEvent : MainCtaEvent("main_cta_upload_tab")

    object MainCtaTemplatesTabEvent : MainCtaEvent("main_cta_templates_tab")
    override val trackers
        get() = EventTracker.amplitudeTracked
}
