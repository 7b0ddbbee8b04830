/*
 * Connects the Amplitude analytics SDK and the Amplitude Experiment client to the app's event,
 * identity and attribute tracking interfaces. The constructor sets up session tracking and
 * initialises analytics first. It then builds the experiment client, whose exposure provider sends
 * every flag exposure back through trackEvent as an ordinary Amplitude event. setIdentity and
 * setDeviceId keep the analytics user and the experiment user in step, each rebuilding the
 * ExperimentUser while carrying over the field it does not change. Reading a feature flag records
 * an exposure as a side effect.
 */
package com.ixdenex.android.app.data.interactors.analytics.platforms

import javax.inject.Inject
import javax.inject.Singleton
import dagger.hilt.android.qualifiers.ApplicationContext

import app.analytics.EventTracker
import android.app.Application
import android.content.Context
import app.analytics3.AnalyticsTracker
import com.amplitude.api.Amplitude
import com.amplitude.experiment.Experiment
import com.amplitude.experiment.ExperimentClient
import com.amplitude.experiment.ExperimentConfig
import com.amplitude.experiment.ExperimentUser
import com.amplitude.experiment.Exposure
import com.amplitude.experiment.ExposureTrackingProvider
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.minutesToMillis
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.toJsonObject
import app.experiment.AmplitudeVariantValue
import app.experiment.ExperimentValue
import identity.IdentityHandler
import logging.Logger
import java.util.Calendar
import org.json.JSONObject

@Singleton
class AmplitudePlatform @Inject constructor(@ApplicationContext private val appContext: Context) : EventTracker, IdentityHandler, AnalyticsTracker {
    /**
     * Crash hook that stores the crash time in preferences, runs a callback, then hands the crash
     * on to the handler it wraps.
     */
    class CrashTimeHandler(
        private val defaultHandler: Thread.UncaughtExceptionHandler?,
        private val onCaughtException: (Throwable) -> Unit
    ) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            // The timestamp is written before anything else, so it is saved even if a later step
            // fails. The previous handler runs last so the normal crash behaviour still happens;
            // when it is null, nothing runs after the callback.
            val crashOccurredTime = Calendar.getInstance().timeInMillis
            AppPreferences.getInstance().newEditor()
                .putLong("pref_last_crash_occurred", crashOccurredTime)
                .apply()
            onCaughtException(e)
            defaultHandler?.uncaughtException(t, e)
        }
    }

    private val experimentClient: ExperimentClient

    init {
        // Both settings are applied to the shared instance before initialize is given the API key.
        Amplitude.getInstance().trackSessionEvents(true)
        Amplitude.getInstance().useAppSetIdForDeviceId()
        val apiKey = appContext.getString(R.string.amplitude_api_key)

        // The cast requires appContext to be the Application. The minimum gap between sessions is
        // 30 minutes, which is 1,800,000 ms.
        Amplitude.getInstance().initialize(appContext, apiKey).apply {
            enableForegroundTracking(appContext as Application)
                .setMinTimeBetweenSessionsMillis(30L.minutesToMillis())
        }

        val experimentalApiKey = appContext.getString(R.string.amplitude_experimental_api_key)
        // The 1000 ms fetch timeout limits how long the blocking fetch in setIdentity can wait.
        val experimentalConfig = ExperimentConfig.builder()
            .debug(false)
            .fetchTimeoutMillis(1000L)
            .exposureTrackingProvider(object : ExposureTrackingProvider {
                // Exposures are logged as "$exposure" events carrying flag_key and variant. The
                // backslash stops Kotlin from reading $exposure as a string template.
                override fun track(exposure: Exposure) {
                    trackEvent(
                        "\$exposure", mapOf(
                            "flag_key" to exposure.flagKey,
                            "variant" to exposure.variant,
                        )
                    )
                }
            }).build()
        experimentClient = Experiment.initialize(
            appContext as Application, experimentalApiKey, experimentalConfig
        )
    }

    /**
     * The uid attribute is sent only when the user ID actually changes, so repeated calls with the
     * same identity do not send it again.
     */
    override fun setIdentity(identity: String?) {
        val amplitudeId = Amplitude.getInstance().userId
        if (amplitudeId != identity) {
            Amplitude.getInstance().setUserId(identity)
            trackAttribute("uid" to identity)
        }
        if (experimentClient.getUser()?.userId != identity) {
            // The device ID already set on the experiment user is kept, so changing the identity
            // does not drop it.
            val ixdenexUser = ExperimentUser.builder().userId(identity).deviceId(experimentClient.getUser()?.deviceId).build()
            experimentClient.setUser(ixdenexUser)
        }
        // get() blocks the calling thread until variants are fetched or the fetch fails.
        // runCatching swallows failures, so the variants held before the call remain in use.
        runCatching { experimentClient.fetch().get() }
    }

    override fun setDeviceId(deviceId: String?) {
        Amplitude.getInstance().setDeviceId(deviceId)
        // The analytics device ID is set on every call. The experiment user is rebuilt only when
        // its device ID differs, and its user ID is kept.
        if (experimentClient.getUser()?.deviceId != deviceId) experimentClient.setUser(
            ExperimentUser.builder()
                .userId(experimentClient.getUser()?.userId)
                .deviceId(deviceId)
                .build()
        )
    }

    override fun trackAttribute(property: Pair<String, Any?>) {
        Amplitude.getInstance().setUserProperties(
            JSONObject().apply {
                put(property.first, property.second)
            }
        )
    }

    override fun trackAttributes(properties: Map<String, Any?>) {
        val jsonAttr = properties.toJsonObject()
        Logger.e("[Amplitude][Attribute] ${jsonAttr}")
        // The converted JSON is logged even for an empty map, but properties are sent to Amplitude
        // only when at least one is present.
        if (properties.isNotEmpty()) Amplitude.getInstance().setUserProperties(properties.toJsonObject())
    }

    override fun trackEvent(name: String, properties: Map<String, Any?>) {
        // An empty map uses the overload that takes no properties.
        if (properties.isEmpty()) Amplitude.getInstance().logEvent(name)
        else Amplitude.getInstance().logEvent(name, properties.toJsonObject())
    }

    fun getDeviceId2(): String? {
        return Amplitude.getInstance().deviceId
    }

    /**
     * Each call records an exposure, which goes through the exposure provider as an "$exposure"
     * event. Every isFlagValue check therefore counts as an exposure too.
     */
    fun getFeatureFlag(flag: String): ExperimentValue {
        return AmplitudeVariantValue(
            experimentClient.variant(flag)
        ).also {
            experimentClient.exposure(flag)
        }
    }

    fun isFlagValue(flag: String, value: String): Boolean {
        return getFeatureFlag(flag).getString() == value
    }

}
