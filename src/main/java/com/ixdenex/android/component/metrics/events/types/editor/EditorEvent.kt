/*
 * Defines the editor analytics events, each with a fixed event name and a property map, and routes
 * all of them only to the moEngage tracker through the shared trackers getter.
 */
package com.ixdenex.android.component.metrics.events.types.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.user.currentUserId
import kotlin.reflect.KClass

sealed class EditorEvent protected constructor(name: String) : TrackingEvent(name) {

    /**
     * Built once per instance, so the singleton EditorPressMusic keeps the user id that was
     * current when it was first accessed.
     */
    override val properties: Map<String, String?> = mapOf("user_id" to currentUserId())

    override val trackers: Set<KClass<out EventTracker>>
        get() = setOf(EventTracker.moEngage)

    object EditorPressMusic : EditorEvent("editor_press_music")

    data class Edit(
        private val musicId: String?,
    ) : EditorEvent("editing_clip_music") {
        // Replaces the base map, and a null musicId is sent as a null song_id value.
        override val properties: Map<String, String?> = mapOf(
            "user_id" to currentUserId(),
            "song_id" to musicId
        )
    }

    data class PressVolume(
        private val musicId: String?,
    ) :
        EditorEvent("press_volume_button") {
        override val properties: Map<String, String?> = mapOf(
            "user_id" to currentUserId(),
            "song_id" to musicId
        )
    }
}
