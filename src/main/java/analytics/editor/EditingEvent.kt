/*
 * Defines save-time analytics events for the editor. Each is a data class whose constructor fields
 * become a fixed parameter map tagged with the current user id. Each subclass passes its event
 * name to TrackingEvent and supplies its own properties and the set of tracker classes that
 * receive it. SaveDuration goes to the duration destinations, and every other subclass goes to the
 * editing destinations.
 */
package analytics.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.user.currentUserId
import app.util2.millisToSeconds
import com.ixdenex.android.app.data.util.toSnakeCase
import com.ixdenex.android.domain.entity.media.Media
import java.time.Duration
import kotlin.reflect.KClass

sealed class EditingEvent(name: String) : TrackingEvent(name) {
    data class SaveDuration(val videoLength: Duration) : EditingEvent("editing_duration") {
        /**
         * The map is built once when the event is constructed. So user_id is the id that was
         * current at creation, not at sending, and properties returns that same map each time.
         */
        private val params = mapOf(
            "user_id" to currentUserId(),
            "video_length" to videoLength.inSeconds()
        )

        override val properties: Map<String, Any?> get() = params
        override val trackers: Set<KClass<out EventTracker>> get() {
            return EventTracker.TrackerRegistry.durationDestinations()
        }
    }

    data class SaveSize(val aspectRatio: Media.AspectRatio) : EditingEvent("editing_size") {
        /**
         * The enum constant's name passes through toSnakeCase before it is sent.
         */
        private val params = mapOf(
            "user_id" to currentUserId(),
            "aspect_ratio" to aspectRatio.name.toSnakeCase()
        )

        /**
         * Declaring String values compiles only because every value here is a string, the user id
         * included.
         */
        override val properties: Map<String, String?> get() = params
        override val trackers: Set<KClass<out EventTracker>> get() {
            return EventTracker.TrackerRegistry.editingDestinations()
        }
    }

    /**
     * Rank goes into the map as an Int, which is why properties is typed with Any values.
     */
    data class SaveFilter(val filterName: String, val rank: Int) : EditingEvent("editing_filter") {
        private val params = mapOf(
            "user_id" to currentUserId(),
            "filter_name" to filterName,
            "rank" to rank
        )

        override val properties: Map<String, Any?> get() = params
        override val trackers: Set<KClass<out EventTracker>> get() {
            return EventTracker.TrackerRegistry.editingDestinations()
        }
    }

    data class SaveSticker(val stickerId: String, val rank: Int) : EditingEvent("editing_sticker") {
        private val params = mapOf(
            "user_id" to currentUserId(),
            "sticker_id" to stickerId,
            "rank" to rank
        )

        override val properties: Map<String, Any?> get() = params
        override val trackers: Set<KClass<out EventTracker>> get() {
            return EventTracker.TrackerRegistry.editingDestinations()
        }
    }

    data class SaveText(
        val text: String,
        val fontName: String,
        val fontColorName: String,
        val bgColorName: String
    ) : EditingEvent("editing_text") {
        /**
         * The entered text is sent whole, alongside the font name and the two color names.
         */
        private val params = mapOf(
            "user_id" to currentUserId(),
            "text" to text,
            "font" to fontName,
            "font_color_name" to fontColorName,
            "background_color_name" to bgColorName
        )

        override val properties: Map<String, String?> get() = params
        override val trackers: Set<KClass<out EventTracker>> get() {
            return EventTracker.TrackerRegistry.editingDestinations()
        }
    }

    /**
     * The value goes through toMillis, which truncates any sub-millisecond remainder, before
     * millisToSeconds converts it. SaveDuration is the only subclass that uses it.
     */
    protected fun Duration.inSeconds(): Double {
        return toMillis().millisToSeconds()
    }
}
