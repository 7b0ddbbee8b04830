/*
 * Defines profile analytics events, mostly singletons that differ only in name and tracker set.
 * Tab events inherit Amplitude plus MoEngage only when they extend ProfileTabEvent. FieldUpdate
 * instead splits into two sub-events with different names, property keys and trackers.
 */
package app.analytics.events

import analytics.TrackingEvent
import kotlin.reflect.KClass
import app.analytics.EventTracker

sealed class ProfileEvent(eventName: String) : TrackingEvent(eventName) {

    /**
     * Subclasses of this sealed class share the Amplitude and MoEngage tracker set unless they
     * override it.
     */
    sealed class ProfileTabEvent(eventName: String) : ProfileEvent(eventName) {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndMoEngage

        object ProfileLikeTabEvent : ProfileTabEvent("profile_like_tab")
        object ProfileFavoriteTabEvent : ProfileEvent("profile_favorite_tab")
        object ProfileFavoriteIxdenexTabEvent : ProfileEvent("profile_favorite_ixdenex_tab")
        object ProfileFavoriteMusicTabEvent : ProfileEvent("profile_favorite_music_tab")
        /**
         * Extends ProfileEvent directly, so it sets the Amplitude and MoEngage pair itself instead
         * of inheriting it.
         */
        object ProfileFavoriteClipTabEvent : ProfileEvent("profile_favorite_clip_tab") {
            override val trackers: Set<KClass<out EventTracker>>
                get() = EventTracker.amplitudeAndMoEngage
        }
    }

    object UserProfilePageViewEvent : ProfileEvent("user_profile_page_view") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude)
    }

    object FollowingViewEvent : ProfileEvent("Following View") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude)
    }

    data class FieldUpdate(
            private val field: List<String>
    ) : ProfileEvent("Profile Update") {

        /**
         * The list is rebuilt on each read. The first copy keeps the event name, goes only to
         * Amplitude and puts the list under "Fields". The second is renamed "profile_update", has
         * an empty tracker set and uses lowercase "fields". Both map the whole list, not a joined
         * string.
         */
        override val subEvents: List<TrackingEvent>
            get() = listOf(
                    withTrackers(
                            trackers = setOf(EventTracker.amplitude),
                            properties = mapOf(
                                    "Fields" to this.field
                            )
                    ),
                    withTrackers(
                            trackers = emptySet(),
                            name = "profile_update",
                            mapOf(
                                    "fields" to this.field
                            )
                    )
            )
    }

    object ProfileClickSettingsEvent : ProfileEvent("profile_click_settings") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude, EventTracker.firebase)
    }

    object FindFriendsEvent : ProfileEvent("Select Find Friends") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude)
    }
}
