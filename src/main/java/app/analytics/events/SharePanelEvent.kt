/*
 * Single share panel pop-up event with no properties, routed to the amplitudeAndFirebase tracker
 * set.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass

sealed class SharePanelEvent(name: String) : TrackingEvent(name) {
    object PopUp : SharePanelEvent("share_panel_pop_up") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase
    }
}
