/*
 * Sends app analytics to Firebase. Identity and attributes become Analytics user properties,
 * events become logged bundles with snake-case keys, and Remote Config values are read back as
 * experiment values. Named performance traces are kept in a map from startTrace until stopTrace.
 * Building the singleton sets a Crashlytics key and a one-hour minimum fetch interval, then starts
 * a config fetch that posts itself again on the main looper after each failure while a network is
 * available.
 */
package com.ixdenex.android.app.data.interactors.analytics.platforms

import javax.inject.Inject
import javax.inject.Singleton
import dagger.hilt.android.qualifiers.ApplicationContext

import app.analytics3.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.ixdenex.android.app.data.util.toSnakeCase
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.toJsonObject
import app.experiment.ExperimentValue
import app.experiment.JsonElementValue
import identity.IdentityHandler
import logging.Logger
import api.client.NetworkChecker
import preferences.AppPreferenceStore
import analytics.AppEvent
import app.analytics.EventTracker

/**
 * Platform to integrate Firebase related analytics
 */
@Singleton
class FirebasePlatform @Inject constructor(@ApplicationContext private val context: Context) : EventTracker, IdentityHandler,
    AnalyticsTracker {

    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Holds running traces keyed by event name. An entry exists only between startTrace and
     * stopTrace for that name.
     */
    private val traces: MutableMap<String, Trace> = mutableMapOf()

    init {
        // The stored ad id is read with an empty-string default, so the Crashlytics key is set
        // even before any id is saved.
        crashlytics.setCustomKey("ad_id", AppPreferenceStore(AppPreferences.getInstance()).getString("adid", ""))
        remoteConfig.setConfigSettingsAsync(
            remoteConfigSettings {
                minimumFetchIntervalInSeconds = 3600
            }
        )
        fetchRemoteConfig()
    }

    private fun fetchRemoteConfig() {
        // Every completion, successful or not, goes to onConfigFetchComplete, which may schedule
        // this method again.
        remoteConfig.fetchAndActivate().addOnCompleteListener { onConfigFetchComplete(this, it) }
    }

    companion object {
        // Retries the fetch as long as it fails while a network is available
        private fun onConfigFetchComplete(
            platform: FirebasePlatform,
            task: Task<Boolean>
        ) {
            if (!task.isSuccessful && NetworkChecker.isNetworkAvailable(platform.context)) {
                // The delay equals the configured minimum interval: 3600 s × 1000 = 3600000 ms, so
                // a failed fetch is tried again an hour later. A failure with no network ends the
                // chain.
                val delayMillis = platform.remoteConfig.info.configSettings.minimumFetchIntervalInSeconds * 1000
                Handler(Looper.getMainLooper()).postDelayed({ platform.fetchRemoteConfig() }, delayMillis)
            }
        }
    }

    override fun setIdentity(identity: String?) {
        analytics.setUserId(identity)
    }

    override fun setDeviceId(userId: String?) {
        // The device id is also recorded as a user property. There a null id becomes the text
        // "null", while Crashlytics gets a user id only when the id is non-null.
        trackAttribute("device_id" to userId)
        userId?.let {
            crashlytics.setUserId(it)
        }
    }

    override fun trackAttribute(property: Pair<String, Any?>) {
        val name = property.first.toSnakeCase()
        val value = property.second.toString()
        analytics.setUserProperty(name, value)
    }

    override fun trackAttributes(properties: Map<String, Any?>) {
        for (key in properties.keys.toTypedArray()) {
            // Null values are skipped here, whereas trackAttribute sends them as "null". The whole
            // map is logged once for each non-null entry.
            properties[key]?.let {
                Logger.e("[Firebase][Attribute] ${properties.toJsonObject()}")
                analytics.setUserProperty(key.toSnakeCase(), properties[key].toString())
            }
        }
    }

    override fun trackEvent(name: String, properties: Map<String, Any?>) {
        val eventName = name.toSnakeCase()
        val bundle = Bundle()
        for (key in properties.keys.toTypedArray()) {
            val value = properties[key]
            // Only the listed types reach the bundle, and null or any other type, such as a Map,
            // is dropped. String is checked before CharSequence, so putCharSequence only gets
            // non-String sequences.
            when (value) {
                is Int -> {
                    bundle.putInt(key.toSnakeCase(), value)
                }
                is String -> {
                    bundle.putString(key.toSnakeCase(), value)
                }
                is Boolean -> {
                    bundle.putBoolean(key.toSnakeCase(), value)
                }
                is Long -> {
                    bundle.putLong(key.toSnakeCase(), value)
                }
                is Double -> {
                    bundle.putDouble(key.toSnakeCase(), value)
                }
                is Float -> {
                    bundle.putFloat(key.toSnakeCase(), value)
                }
                is CharSequence -> {
                    bundle.putCharSequence(key.toSnakeCase(), value)
                }
                is Collection<*> -> {
                    // The collection is copied into an ArrayList because putSerializable needs a
                    // Serializable, which ArrayList is.
                    val list = ArrayList(value)
                    bundle.putSerializable(key.toSnakeCase(), list)
                }
            }
        }
        Logger.e("firebase - $eventName - ${bundle.keySet().joinToString()}")
        analytics.logEvent(eventName, bundle)
    }

    fun getConfigValue(key: String): ExperimentValue {
        // Wraps whatever value Remote Config currently holds for the key, as activated by the last
        // successful fetch.
        return JsonElementValue(remoteConfig.getValue(key))
    }

    fun startTrace(trace: AppEvent) {
        // The map holds at most one trace per name, so a repeat start stops the stored trace and begins a new one.
        if (traces.containsKey(trace.eventName)) {
            traces[trace.eventName]?.stop()
            traces.remove(trace.eventName)
            startTrace(trace)
        } else {
            val newTrace = Firebase.performance.newTrace(trace.eventName)
            for (key in trace.params.keys) {
                // Each parameter is read as a nullable string, and a null value is stored as an
                // empty attribute.
                newTrace.putAttribute(key, trace.params[key] as String? ?: "")
            }
            newTrace.start()
            // The trace is stored under its event name so that stopTrace, or a repeated start, can
            // find it.
            traces[trace.eventName] = newTrace
        }
    }

    fun stopTrace(trace: AppEvent) {
        // Stopping a name that was never started, or was already stopped, does nothing.
        if (traces.containsKey(trace.eventName)) {
            traces[trace.eventName]?.stop()
            traces.remove(trace.eventName)
        }
    }
}
