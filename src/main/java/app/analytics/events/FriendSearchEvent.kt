/*
 * Declares the friend-search analytics events as singleton objects under one sealed base. Each
 * object passes a fixed event name to TrackingEvent and picks the tracker classes that receive it
 * from the registry in EventTracker.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass

sealed class FriendSearchEvent(name: String) : TrackingEvent(name) {
    object UsernameSearchErrorEvent : FriendSearchEvent(
        name = "[Error] Search Username"
    ) {
        /**
         * Sent to amplitude alone, while the two find events below also go to firebase.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.TrackerRegistry.amplitude)
    }

    object FindFacebookFriendsEvent : FriendSearchEvent(
        name = "find_facebook_friends"
    ) {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.TrackerRegistry.run {
                setOf(amplitude, firebase)
            }
    }

    object FindContactsEvent : FriendSearchEvent(
        name = "find_from_contacts"
    ) {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.TrackerRegistry.run {
                setOf(amplitude, firebase)
            }
    }
}
