/*
 * Defines what each analytics platform must accept: a single attribute pair or a map of
 * attributes. The companion exposes the Amplitude and MoEngage platform classes through getters,
 * matching the keys the manager uses to pick its trackers.
 */
package app.analytics3

import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.FirebasePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.MoEngagePlatform
import kotlin.reflect.KClass

interface AnalyticsTracker {

    fun trackAttribute(property: Pair<String, Any?>)

    fun trackAttributes(properties: Map<String, Any?>)

    companion object {
        private val AMPLITUDE_CLASS: KClass<out AnalyticsTracker> = AmplitudePlatform::class
        private val MOENGAGE_CLASS: KClass<out AnalyticsTracker> = MoEngagePlatform::class
        private val FIREBASE_CLASS: KClass<out AnalyticsTracker> = FirebasePlatform::class

        val amplitudeTracker: KClass<out AnalyticsTracker> get() = AMPLITUDE_CLASS
        val moEngageTracker: KClass<out AnalyticsTracker> get() = MOENGAGE_CLASS
    }
}
