/*
 * Sends user identity, user properties, events and performance traces to several analytics
 * clients. Each client is built lazily from the Context on first access. identify first records
 * the id as ad_id, then passes it to each standard identity handler. Events go to an explicit
 * tracker list or, if none is given, to the basic group. Traces are kept by name in an inner map
 * between startTrace and stopTrace calls.
 */
package com.ixdenex.android.component.metrics

import android.content.Context
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.perf.metrics.Trace
import com.leanplum.Leanplum
import com.ixdenex.android.R
import com.ixdenex.android.app.util.toJsonObject
import com.mixpanel.android.mpmetrics.MixpanelAPI
import io.branch.referral.Branch
import logging.Logger as AppLogger
import org.json.JSONObject

class Metrics(private val context: Context) {

    val amplitude: AmplitudeClient by lazy {
        Amplitude.getInstance()
    }
    val firebase: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }
    val mixpanel: MixpanelAPI by lazy {
        MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_api), false)
    }
    val branch: Branch by lazy {
        Branch.getInstance(context)
    }
    val crashlytics: FirebaseCrashlytics by lazy {
        FirebaseCrashlytics.getInstance()
    }
    private val perfs by lazy {
        PerformanceTracer()
    }

    /**
     * Reading this initializes the Amplitude client, and the result may be null.
     */
    fun getDeviceId3(): String? = amplitude.deviceId

    /**
     * Set default properties and aliases to all platforms.
     * */
    fun identify(id: String?) {
        // Runs before the handlers, so the ad_id property, super property, custom key and Leanplum
        // attribute are set before the identity handlers run.
        updateAdId(id)
        dispatchIdentify(id, UserIdentityHandlerGroup.StandardUserIdentityHandlers)
    }

    /**
     * Set unique identifiers with the given handlers.
     * */
    inline fun identifyWith(id: String?, vararg handlers: UserIdentityHandler) {
        // Handlers run in the order given and receive this Metrics, which gives them access to the
        // lazy clients above.
        handlers.forEach {
            it.identify(this, id)
        }
    }

    fun startTrace(trace: PerformanceTrace) {
        perfs.start(trace)
    }

    fun stopTrace(trace: PerformanceTrace) {
        perfs.stop(trace)
    }

    private inner class PerformanceTracer {

        /**
         * Keyed by trace name, so each name has at most one live Trace.
         */
        private val traces = mutableMapOf<String, Trace>()
        inline fun start(trace: PerformanceTrace) {
            // A repeated start reuses the existing Trace by stopping and restarting it, and the
            // attributes from the new call are not applied.
            if (traces.containsKey(trace.name)) {
                traces[trace.name]?.stop()
                traces[trace.name]?.start()
                return
            }
            val t = Firebase.performance.newTrace(trace.name)
            val attributes = trace.attributes
            attributes.keys.forEach {
                // A null attribute becomes an empty string, so "screen" to null is stored as
                // "screen" = "".
                t.putAttribute(it, attributes[it].orEmpty())
            }
            t.start()
            traces[trace.name] = t
        }

        inline fun stop(trace: PerformanceTrace) {
            // Stopping an unknown name does nothing. After removal, the next start builds a fresh
            // Trace with current attributes.
            if (traces.containsKey(trace.name)) {
                traces[trace.name]?.stop()
                traces.remove(trace.name)
            }
        }
    }

    private inline fun dispatchIdentify(id: String?, group: UserIdentityHandlerGroup) {
        group.members.forEach { identifyWith(id, it) }
    }

    private inline fun updateAdId(id: String?) {
        // Goes through setUserProperty, so the AdId property tracker also logs it.
        setUserProperty("ad_id" to id, PropertyTracker.AdIdPropertyTracker)
        JSONObject().let {
            // With org.json, putting a null id removes the key, so a null id registers an empty
            // super-property object.
            val json = it.put("ad_id", id)
            mixpanel.registerSuperProperties(json)
        }
        // A null id is stored as an empty string.
        crashlytics.setCustomKey("ad_id", id.orEmpty())
        Leanplum.setUserAttributes(mapOf("guid" to id))
    }

    private inline fun setCrashlyticsUserId(id: String?) {
        crashlytics.setUserId(id.orEmpty())
    }

    /**
     *Set unique user ids
     */
    fun setUserId(id: String?) {
        // The Crashlytics user id is set directly before every standard handler runs, and the
        // CrashlyticsIdentityHandler runs as well.
        setCrashlyticsUserId(id)
        dispatchUserId(id, UserIdentityHandlerGroup.StandardUserIdentityHandlers)
    }

    private inline fun dispatchUserId(id: String?, group: UserIdentityHandlerGroup) {
        group.members.forEach {
            it.setUserId(this, id)
        }
    }

    /**
     * Fire events to every tracker of the given group.
     * */
    fun trackEventGroup(event: Event, group: EventTrackerGroup) {
        val name = event.name
        val properties = event.properties
        group.members.forEach {
            // Logs once per tracker, for example "[AmplitudeEventTracker][Event] name - {...}".
            AppLogger.log("[${it::class.java.simpleName}][Event] ${event.name} - ${event.properties.toJsonObject()}")
            it.track(this, name, properties)
        }
    }

    fun trackEvent(event: Event, vararg trackers: EventTracker) {
        // Explicitly passed trackers are not logged. An empty vararg falls back to the basic
        // group, which leaves out Crashlytics.
        if (trackers.isNotEmpty()) {
            val name = event.name
            val properties = event.properties
            trackers.forEach {
                it.track(this, name, properties)
            }
        } else {
            trackEventGroup(event, EventTrackerGroup.BasicEventTrackers)
        }
    }

    /**
     * Set a user property on the given trackers
     * */
    fun setUserProperty(property: Pair<String, Any?>, vararg trackers: PropertyTracker) {
        // An empty tracker list sets and logs nothing.
        trackers.forEach {
            AppLogger.log("[${it::class.java.simpleName}][Attribute] ${mapOf(property).toJsonObject()}")
            it.track(this, property)
        }
    }
}
