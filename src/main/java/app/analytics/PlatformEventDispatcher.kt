package app.analytics

import analytics.TrackingEvent
import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.BranchPlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.FirebasePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.KinesisPlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.MoEngagePlatform
import com.ixdenex.android.app.util.toJsonObject
import logging.Logger
import kotlin.reflect.KClass

/**
 * Class for distributing [TrackingEvent] to various tracking platforms.
 */
class PlatformEventDispatcher(
    amplitudePlatform: AmplitudePlatform,
    branchPlatform: BranchPlatform,
    firebasePlatform: FirebasePlatform,
    moEngagePlatform: MoEngagePlatform,
    kinesisPlatform: KinesisPlatform
) : EventDispatcher() {

    /**
     * Collection of the available [EventTracker] instances, keyed by their class.
     */
    private val platforms: Map<KClass<out EventTracker>, EventTracker> = mapOf(
        AmplitudePlatform::class to amplitudePlatform,
        BranchPlatform::class to branchPlatform,
        FirebasePlatform::class to firebasePlatform,
        MoEngagePlatform::class to moEngagePlatform,
        KinesisPlatform::class to kinesisPlatform
    )

    /**
     * Convert a client class into its corresponding [EventTracker] instance.
     */
    private fun platformFor(tracker: KClass<out EventTracker>): EventTracker = platforms[tracker]!!

    /**
     * setOf keeps insertion order, so platforms are called in the order the set was built. An
     * exception from one platform stops the ones after it for this event.
     */
    override fun dispatchToTrackers(
        event: TrackingEvent,
        trackers: Set<KClass<out EventTracker>>
    ) {
        // The same name and properties go to every platform. The log line serializes the
        // properties again for each platform.
        val eventName = event.eventName
        val eventProperties = event.properties

        // iterate through all the trackers, and trigger the event to occur
        trackers.forEach { clientId ->
            // log the current event being fired with optional parameters
            Logger.instance.log("[${clientId.simpleName}][Event] ${event.eventName} - ${event.properties.toJsonObject()}")

            // actual determine how to send the event, based on the tracker
            val eventTracker = platformFor(clientId)
            // platformFor throws NullPointerException for a class that is not one of the five
            // registered above.
            eventTracker.trackEvent(eventName, eventProperties)
        }
    }
}
