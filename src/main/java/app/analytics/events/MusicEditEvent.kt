package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass

/**
 * Music picked for or removed from the video in the editor. Every field may be null (no music
 * was selected); user is the song's artist, currentUserName the signed-in user's id.
 */
sealed class MusicEditEvent(name: String) : TrackingEvent(name) {

    protected abstract val user: String?
    protected abstract val songTitle: String?
    protected abstract val songId: String?
    protected abstract val currentUserName: String?

    override val properties: Map<String, Any?>
        get() = mapOf(
            "user_id" to currentUserName,
            "song_id" to songId,
            "song_title" to songTitle,
            "artist" to user
        )

    override val trackers: Set<KClass<out EventTracker>>
        get() = EventTracker.TrackerRegistry.editingDestinations()

    data class ChangeMusicEvent(
        override val user: String?,
        override val songTitle: String?,
        override val songId: String?,
        override val currentUserName: String?,
    ) : MusicEditEvent("editing_change_music")

    data class DeleteMusicEvent(
        override val user: String?,
        override val songTitle: String?,
        override val songId: String?,
        override val currentUserName: String?,
    ) : MusicEditEvent("editing_delete_music")
}
