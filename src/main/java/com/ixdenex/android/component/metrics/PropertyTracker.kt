package com.ixdenex.android.component.metrics

import org.json.JSONObject

/**
 * Sets one user property on the platforms of [Metrics] it stands for.
 */
sealed class PropertyTracker {

    abstract fun track(metrics: Metrics, property: Pair<String, Any?>)

    object AdIdPropertyTracker : PropertyTracker() {
        override fun track(metrics: Metrics, property: Pair<String, Any?>) {
            metrics.amplitude.setUserProperties(JSONObject().put(property.first, property.second))
            metrics.firebase.setUserProperty(property.first, property.second?.toString())
        }
    }
}
