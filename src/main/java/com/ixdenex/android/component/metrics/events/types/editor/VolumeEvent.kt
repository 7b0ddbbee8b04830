/*
 * Defines volume-related analytics events that are sent to moEngage with the user id. The nested
 * EditingVolumeSound, AdjustVolume and CancelOrSave extend EditorEvent instead, so they are
 * EditorEvent instances, and a when over VolumeEvent does not cover them.
 */
package com.ixdenex.android.component.metrics.events.types.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.user.currentUserId
import kotlin.reflect.KClass

sealed class VolumeEvent(name: String) : TrackingEvent(name) {

    override val properties: Map<String, String?> = mapOf("user_id" to currentUserId())

    override val trackers: Set<KClass<out EventTracker>>
        get() = setOf(EventTracker.moEngage)

    /**
     * Each singleton object builds its property map on first access, so the user id it records is
     * the one that was current at that moment.
     */
    object PressNoSoundIcon : VolumeEvent("press_no_sound_icon")
    object PressSoundIcon : VolumeEvent("press_sound_icon")
    object NoSoundIconNotification : VolumeEvent("no_sound_icon_notification")
    object EditingVolumeSound : EditorEvent("editing_volume_sound")

    data class AdjustVolume(
        private val musicId: String?,
    ) : EditorEvent("editing_volume_music") {
        override val properties: Map<String, String?> = mapOf(
            "user_id" to currentUserId(),
            "song_id" to musicId
        )
    }

    data class CancelOrSave(
        private val selection: SelectionType,
    ) :
        EditorEvent("editing_volume_selection") {
        override val properties: Map<String, String?> = mapOf(
            "user_id" to currentUserId(),
            "selection" to selection.type
        )
    }

    /**
     * type is the value sent under "selection", so Save reports "save".
     */
    enum class SelectionType(val type: String) {
        Cancel("cancel"),
        Save("save")
    }
}
