/*
 * Collects an event's pairs through logEvent; nothing is sent until track turns each platform name
 * into a tracker class and hands the shared event trackers one TrackingEvent limited to that set.
 */
package com.ixdenex.android.app.data.analytics

import analytics.Analytics
import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass

/**
 * A named event with its properties, built by [logEvent] and delivered by [track] to the named
 * platforms only ("amplitude", "branch", "firebase", "kinesis", "moengage").
 */
class LoggedEvent(val eventName: String, val properties: Map<String, Any?>) {

    fun track(vararg platforms: String) {
        // Repeats collapse, so track("firebase", "FIREBASE") sends once; an unknown name throws
        // here, before anything is sent.
        val trackers = platforms.map { trackerOf(it) }.toSet()
        Analytics.getEventTrackers().track(object : TrackingEvent(eventName) {
            override val properties: Map<String, Any?> = this@LoggedEvent.properties
            override val trackers: Set<KClass<out EventTracker>> = trackers
        })
    }

    private fun trackerOf(platform: String): KClass<out EventTracker> = when (platform.lowercase()) {
        "amplitude" -> EventTracker.amplitude
        "branch" -> EventTracker.branch
        "firebase" -> EventTracker.firebase
        "kinesis" -> EventTracker.kinesis
        "moengage" -> EventTracker.moEngage
        else -> throw IllegalArgumentException("Unknown analytics platform: $platform")
    }
}

/**
 * The pairs keep their argument order, and a repeated key keeps its last value.
 */
fun Analytics.AnalyticsAccessor.logEvent(eventName: String, vararg properties: Pair<String, Any?>): LoggedEvent =
    LoggedEvent(eventName, linkedMapOf(*properties))
