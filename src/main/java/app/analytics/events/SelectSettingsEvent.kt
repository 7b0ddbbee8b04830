/*
 * Two parameterless settings selections, Suggestion and ReportBug, share one trackers override
 * that sends them to Amplitude and Firebase. Neither adds properties, so only the event name tells
 * them apart.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass

sealed class SelectSettingsEvent(name: String) : TrackingEvent(name) {
    object Suggestion : SelectSettingsEvent("select_settings_suggestion")
    object ReportBug : SelectSettingsEvent("select_settings_report_bug")

    override val trackers: Set<KClass<out EventTracker>>
        get() = setOf(EventTracker.amplitude, EventTracker.firebase)
}
