package com.ixdenex.android.component.metrics.events

import analytics.TrackingEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger
import tracking.VideoViewTrackable

/**
 * The [DuplicateEventWatcher] is responsible for detecting duplicate event triggers
 * that might have slipped through our oversight.
 *
 * When the same [TrackingEvent] is triggered in the [thresholdMillis] time window a
 * [PotentialUnwantedDuplicateEventTriggerException] is sent to Crashlytics for logging
 */
class DuplicateEventWatcher {

    /**
     * The best guess threshold that tells us if we suspect we may have duplicate events triggered
     */
    private val thresholdMillis = 250L

    /**
     * Returns the "interested" [TrackingEvent] to watch out for duplicate triggers
     *
     * In this case, any [TrackingEvent] inheriting the [VideoViewTrackable] interface
     */
    private val TrackingEvent.isInterestedIn
        get() = this is VideoViewTrackable

    /**
     * If a tracking event has been seen irrespective of threshold, previous seen time is logged here
     */
    private val lastSeenTimes: MutableMap<String, Long> = mutableMapOf()

    fun trackEvent(event: TrackingEvent) {
        // We're only tracking specific types of events, in this case ones which have a video ID
        if (!event.isInterestedIn) return
        // Calculate the current time
        val currentTime = System.currentTimeMillis()
        // Check if we've seen this event before
        if (lastSeenTimes.containsKey(event.eventName)) {
            // Retrieve the last seen time for this event
            val lastSeenTime = lastSeenTimes[event.eventName] ?: 0L
            // Compute the interval time
            val interval = currentTime - lastSeenTime

            // Check if we're within the threshold
            if (interval < thresholdMillis) {
                // We're seeing a duplicate trigger of an event here. We do interval < thresholdMillis
                // since under ideal situations this kind of duplicate trigger won't be possible
                // that is to say, we're in a dire state when this happens so we log this as a non
                // fatal
                val error =
                    PotentialUnwantedDuplicateEventTriggerException("[${event.eventName}] - ${(event as VideoViewTrackable).getVideoIdentifier()}\nTriggered after $interval")
                FirebaseCrashlytics.getInstance().recordException(error)
                Logger.error(error)
            }
        }

        // Keep note of when this event was last seen
        lastSeenTimes[event.eventName] = currentTime
    }

    class PotentialUnwantedDuplicateEventTriggerException(message: String) :
        RuntimeException(message)
}
