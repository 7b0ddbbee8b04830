/*
 * Defines time-spent analytics events, one data class per editor area. Each passes a duration in
 * milliseconds, which the base class converts to seconds with DateUtils and pairs with the current
 * user id. Trackers come from the registry's time-spent destinations.
 */
package analytics.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass
import app.user.currentUserId
import app.util2.DateUtils

sealed class TimeSpentEvent(timeSpentMs: Long, name: String) : TrackingEvent(name) {

    /**
     * Built once at construction, unlike the getter-rebuilt maps in sibling events, so user_id is
     * the id current when the event was created.
     */
    private val params: Map<String, Any?> = mapOf(
        "user_id" to currentUserId(),
        "time_spent_length" to DateUtils.millisToSeconds(timeSpentMs),
    )

    override val properties: Map<String, Any?> get() = params

    override val trackers: Set<KClass<out EventTracker>> get() =
        EventTracker.TrackerRegistry.timeSpentDestinations()

    data class Clips(
        private val timeSpentMs: Long,
    ) : TimeSpentEvent(timeSpentMs, "clip_editing_time_spend")

    data class Text(
        private val timeSpentMs: Long,
    ) : TimeSpentEvent(timeSpentMs, "text_editing_time_spend")

    data class Filter(
        private val timeSpentMs: Long,
    ) : TimeSpentEvent(timeSpentMs, "filter_editing_time_spend")

    data class Size(
        private val timeSpentMs: Long,
    ) : TimeSpentEvent(timeSpentMs, "size_editing_time_spend")
}
