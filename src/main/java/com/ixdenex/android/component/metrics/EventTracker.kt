/*
 * Turns one named event and its property map into the call that each analytics platform reached
 * through Metrics expects. Three of the five objects hand the map over as a JSONObject, the
 * Firebase one copies it into a Bundle by value type, and the crash log one writes a single text
 * line. No state is kept between calls, so the same objects serve every Metrics passed in.
 */
package com.ixdenex.android.component.metrics

import android.os.Bundle
import org.json.JSONObject

/**
 * One platform of [Metrics] that receives named events; [EventTrackerGroup] lists them.
 */
sealed class EventTracker {

    abstract fun track(metrics: Metrics, name: String, properties: Map<String, Any?>)

    object AmplitudeEventTracker : EventTracker() {
        override fun track(metrics: Metrics, name: String, properties: Map<String, Any?>) {
            metrics.amplitude.logEvent(name, JSONObject(properties))
        }
    }

    object FirebaseEventTracker : EventTracker() {
        override fun track(metrics: Metrics, name: String, properties: Map<String, Any?>) {
            val bundle = Bundle()
            // Each value's runtime type picks the Bundle setter. Null entries are dropped, and any
            // other type (a String, a nested map) is stored as its toString text, so mapOf("n" to
            // 3, "tag" to null) puts only the Int 3 under "n".
            properties.forEach { (key, value) ->
                when (value) {
                    null -> Unit
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Boolean -> bundle.putBoolean(key, value)
                    else -> bundle.putString(key, value.toString())
                }
            }
            metrics.firebase.logEvent(name, bundle)
        }
    }

    object MixpanelEventTracker : EventTracker() {
        override fun track(metrics: Metrics, name: String, properties: Map<String, Any?>) {
            metrics.mixpanel.track(name, JSONObject(properties))
        }
    }

    object BranchEventTracker : EventTracker() {
        override fun track(metrics: Metrics, name: String, properties: Map<String, Any?>) {
            metrics.branch.userCompletedAction(name, JSONObject(properties))
        }
    }

    object CrashlyticsEventTracker : EventTracker() {
        override fun track(metrics: Metrics, name: String, properties: Map<String, Any?>) {
            // The line is the name, then the map's toString, e.g. "share {target=feed}".
            metrics.crashlytics.log("$name $properties")
        }
    }
}
