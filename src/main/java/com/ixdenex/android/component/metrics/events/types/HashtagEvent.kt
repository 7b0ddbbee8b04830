/*
 * Defines hashtag analytics events as a sealed hierarchy of TrackingEvent. Each leaf fixes its
 * event name, builds a properties map once at construction and exposes a trackers getter naming
 * the tracker classes to send to. Nullable inputs become null map values, and optional Source or
 * Type values are read with a safe call, so a missing one becomes null. The click events share
 * their properties and trackers in a common parent and differ only by event name.
 */
package com.ixdenex.android.component.metrics.events.types

import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import kotlin.reflect.KClass
import app.analytics.EventTracker
import analytics.TrackingEvent

sealed class HashtagEvent(name: String) : TrackingEvent(name) {
    data class DetailPageShot(val hashtagName: String?, val source: Source?) :
        HashtagEvent("hashtag_detail_page_shot") {
        /**
         * source?.name turns a missing source into a null property value instead of throwing.
         */
        override val properties: Map<String, String?> = mapOf(
            "hashtag_name" to hashtagName,
            "source" to source?.name
        )
        /**
         * Sent to Amplitude and MoEngage only, without Firebase.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.TrackerRegistry.amplitude, EventTracker.TrackerRegistry.moEngage)
    }

    /**
     * Unlike DetailPageShot and View, source is required here, so its name is never null in the
     * map.
     */
    data class Follow(val hashtagName: String?, val source: Source) :
        HashtagEvent("follow_hashtag") {
        /**
         * The hashtag goes under the key name, not hashtag_name as in the other events, so
         * anything reading this event must use that key.
         */
        override val properties: Map<String, String?> = mapOf(
            "name" to hashtagName,
            "source" to source.name
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.moEngage,
                EventTracker.TrackerRegistry.firebase
            )

    }

    data class View(val hashtagName: String?, val source: Source?) :
        HashtagEvent("hashtag_view") {
        override val properties: Map<String, String?> = mapOf(
            "hashtag_name" to hashtagName,
            "source" to source?.name
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.moEngage,
                EventTracker.TrackerRegistry.firebase
            )
    }

    /**
     * type is nullable. For example, Share("x", null) gives hashtag_name x and type null.
     */
    data class Share(val hashtagName: String?, val type: Type?) : HashtagEvent("share_hashtag") {
        override val properties: Map<String, String?> = mapOf(
            "hashtag_name" to hashtagName,
            "type" to type?.name
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.TrackerRegistry.amplitude, EventTracker.TrackerRegistry.moEngage)
    }

    data class Report(val hashtagName: String?, val userId: String?) :
        HashtagEvent("report_hashtag") {
        override val properties: Map<String, String?> = mapOf(
            "hashtag_name" to hashtagName,
            "user_id" to userId
        )
        /**
         * Report goes to all three trackers: Amplitude, MoEngage and Firebase.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.moEngage,
                EventTracker.TrackerRegistry.firebase
            )
    }

    /**
     * hashtagName comes before name in this constructor. Leaves forward their own hashtagName
     * property, so it also counts in data-class equality.
     */
    sealed class HashtagClickEvent(hashtagName: String?, name: String) : HashtagEvent(name) {
        override val properties: Map<String, String?> = mapOf("hashtag_name" to hashtagName)

        /**
         * Both click leaves inherit this Amplitude and Firebase set, so changing it changes both.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.TrackerRegistry.amplitude, EventTracker.TrackerRegistry.firebase)

        /**
         * Differs from CTA only by event name, so the two share identical properties and trackers.
         */
        data class Library(val hashtagName: String?) :
            HashtagClickEvent(hashtagName, "hashtag_click_library")

        data class CTA(val hashtagName: String?) :
            HashtagClickEvent(hashtagName, "hashtag_click_cta")
    }


}
