/*
 * Routes attribute logging to three injected platform trackers, chosen per call by their class.
 * Each call walks the passed classes in order, writes a log line with the tracker's simple name
 * and the attributes as JSON, then forwards the data to the matching instance.
 */
package app.analytics3

import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.FirebasePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.MoEngagePlatform
import com.ixdenex.android.app.util.toJsonObject
import logging.Logger
import kotlin.reflect.KClass

class AnalyticsManagerImpl(
    private val amplitudePlatform: AmplitudePlatform,
    private val firebasePlatform: FirebasePlatform,
    private val moEngagePlatform: MoEngagePlatform
) : AnalyticsManager {

    /**
     * Only these three exact classes are registered as keys, so any other class passed in is not
     * found.
     */
    private val trackersByType: Map<KClass<out AnalyticsTracker>, AnalyticsTracker> = mapOf(
        AmplitudePlatform::class to amplitudePlatform,
        FirebasePlatform::class to firebasePlatform,
        MoEngagePlatform::class to moEngagePlatform
    )

    private fun getTracker(tracker: KClass<out AnalyticsTracker>): AnalyticsTracker {
        // Throws NullPointerException for a class with no entry, ending the loop partway after
        // earlier trackers already got the data.
        return trackersByType[tracker]!!
    }

    override fun logAttribute(property: Pair<String, Any?>, vararg trackers: KClass<out AnalyticsTracker>) {
        for (tracker in trackers) {
            Logger.log("[${tracker.simpleName}][Attribute] ${mapOf(property).toJsonObject()}")
            getTracker(tracker).trackAttribute(property)
        }
    }

    override fun logAttributes(properties: Map<String, Any?>, vararg trackers: KClass<out AnalyticsTracker>) {
        for (tracker in trackers) {
            Logger.log("[${tracker.simpleName}][Attribute] ${properties.toJsonObject()}")
            getTracker(tracker).trackAttributes(properties)
        }
    }
}
