/*
 * Defines the one-method tracker contract and, in its companion, the named sets of platform
 * classes that events use to choose their destinations. A dispatcher looks up each class in a set
 * to find a tracker instance, then calls trackEvent on it with the event name and properties.
 */
package app.analytics

import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.BranchPlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.FirebasePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.KinesisPlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.MoEngagePlatform
import kotlin.reflect.KClass

interface EventTracker {

    fun trackEvent(eventName: String, eventProperties: Map<String, Any?>)

    companion object TrackerRegistry {

        val amplitudeAndFirebase = setOf<KClass<out EventTracker>>(
            AmplitudePlatform::class,
            FirebasePlatform::class
        )

        // This set is private and is reached only through videoActionTrackers, which adds MoEngage
        // to make four platforms.
        private val amplitudeBranchFirebase = setOf<KClass<out EventTracker>>(
            AmplitudePlatform::class,
            BranchPlatform::class,
            FirebasePlatform::class
        )

        // Holds the same single class as amplitudeTracked, but as a separate set instance.
        val viewExplore = setOf<KClass<out EventTracker>>(AmplitudePlatform::class)

        val amplitudeTracked = setOf<KClass<out EventTracker>>(AmplitudePlatform::class)

        val amplitudeAndMoEngage = setOf<KClass<out EventTracker>>(
            AmplitudePlatform::class,
            MoEngagePlatform::class
        )

        // These single-class values are not sets, so a caller that needs a tracker set must wrap
        // them.
        val amplitude: KClass<out EventTracker> = AmplitudePlatform::class

        val branch: KClass<out EventTracker> = BranchPlatform::class

        val firebase: KClass<out EventTracker> = FirebasePlatform::class

        val kinesis: KClass<out EventTracker> = KinesisPlatform::class

        val moEngage: KClass<out EventTracker> = MoEngagePlatform::class

        // Named groups the events pick from.
        val videoActionTrackers: Set<KClass<out EventTracker>> = amplitudeBranchFirebase + moEngage

        // This is the same set object as amplitudeAndFirebase, not a copy.
        val mobileTrackers: Set<KClass<out EventTracker>> = amplitudeAndFirebase

        // Account events (log in, sign up, password reset) go to Amplitude and MoEngage.
        val accountTrackers: Set<KClass<out EventTracker>> = amplitudeAndMoEngage

        // This is the only group here that includes Kinesis, and it lists all five platforms.
        val allDestinations: Set<KClass<out EventTracker>> = setOf(amplitude, branch, firebase, moEngage, kinesis)

        val defaultDestination: KClass<out EventTracker> = amplitude

        // Each call returns the same amplitudeAndFirebase set, as do the editing, duration and
        // time-spent functions below.
        fun defaultTrackers(): Set<KClass<out EventTracker>> = amplitudeAndFirebase

        fun editorDestination(): KClass<out EventTracker> = amplitude

        fun editingDestinations(): Set<KClass<out EventTracker>> = amplitudeAndFirebase

        fun durationDestinations(): Set<KClass<out EventTracker>> = amplitudeAndFirebase

        fun timeSpentDestinations(): Set<KClass<out EventTracker>> = amplitudeAndFirebase
    }
}
