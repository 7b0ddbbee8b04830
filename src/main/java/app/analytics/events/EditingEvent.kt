/*
 * Defines the analytics events for clip editing actions. Each subclass passes a fixed event name
 * up to TrackingEvent and exposes a property map and the set of tracker classes that should
 * receive it. The property map is built once, when the event is constructed. The clip is reduced
 * to its API media id through clipMediaId, so a clip whose media has another source is reported
 * with a null clip_id. The trackers set is rebuilt on every read, and equality, hashing and
 * toString cover only the constructor values.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import com.ixdenex.android.domain.entity.editor.Clip
import kotlin.reflect.KClass

/**
 * Being sealed, every editing event is one of the nested subclasses below, so a when over
 * EditingEvent can be exhaustive.
 */
sealed class EditingEvent(eventName: String) : TrackingEvent(eventName) {

    /**
     * Add carries no clip, so its only property is user_id, which may be null.
     */
    class Add(private val userId: String?) : EditingEvent("editing_add_clips") {

        private val params = mapOf<String, Any?>(
                "user_id" to userId
        )

        override val properties: Map<String, Any?>
            get() = params

        /**
         * Add goes to the amplitude, firebase and moEngage registry entries, while Duplicate, Trim
         * and Reorder leave out moEngage.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                    EventTracker.TrackerRegistry.amplitude,
                    EventTracker.TrackerRegistry.firebase,
                    EventTracker.TrackerRegistry.moEngage
            )

        /**
         * Two Add events are equal when their userIds match, including both being null, and the
         * type check keeps the other EditingEvent subclasses from ever matching.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Add) return false
            if (userId != other.userId) return false
            return true
        }

        override fun hashCode(): Int {
            // A null userId hashes to 0, so all Add events without a user share one hash, in line
            // with equals treating them as equal.
            return userId?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Add(userId=$userId)"
        }

    }

    class Duplicate(private val clip: Clip, private val userId: String?) : EditingEvent("editing_duplicate_clip") {

        /**
         * clip_id is fixed here at construction and is null when the clip's media source is not
         * API, while toString below still prints the whole clip.
         */
        private val params = mapOf<String, Any?>(
            "clip_id" to clipMediaId(clip),
            "user_id" to userId
        )

        override val properties: Map<String, Any?>
            get() = params

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.firebase
            )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Duplicate) return false
            // clip is compared with ==, so equality rests on Clip's own equals.
            if (clip != other.clip) return false
            if (userId != other.userId) return false
            return true
        }

        override fun hashCode(): Int {
            // The hash combines the fields in the same order as equals. For example, a clip hash
            // of 5 and a null userId give 31 * 5 + 0 = 155, and Int overflow wraps silently.
            var result = clip.hashCode()
            result = 31 * result + (userId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Duplicate(clip=$clip, userId=$userId)"
        }

    }

    /**
     * Trim and SaveTrim send the same properties under different event names, and only SaveTrim
     * also reaches moEngage.
     */
    class Trim(private val clip: Clip, private val userId: String?) : EditingEvent("editing_trim_clip") {

        private val params = mapOf<String, Any?>(
                "clip_id" to clipMediaId(clip),
                "user_id" to userId
        )

        override val properties: Map<String, Any?>
            get() = params

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                    EventTracker.TrackerRegistry.amplitude,
                    EventTracker.TrackerRegistry.firebase
            )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Trim) return false
            if (clip != other.clip) return false
            if (userId != other.userId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = clip.hashCode()
            result = 31 * result + (userId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Trim(clip=$clip, userId=$userId)"
        }

    }

    /**
     * The params record only which clip was muted, with no mute state.
     */
    class Mute(private val clip: Clip, private val userId: String?) : EditingEvent("editing_mute_clip") {

        private val params = mapOf<String, Any?>(
                "clip_id" to clipMediaId(clip),
                "user_id" to userId
        )

        override val properties: Map<String, Any?>
            get() = params

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                    EventTracker.TrackerRegistry.amplitude,
                    EventTracker.TrackerRegistry.firebase,
                    EventTracker.TrackerRegistry.moEngage
            )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Mute) return false
            if (clip != other.clip) return false
            if (userId != other.userId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = clip.hashCode()
            result = 31 * result + (userId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Mute(clip=$clip, userId=$userId)"
        }

    }

    class Delete(private val clip: Clip, private val userId: String?) : EditingEvent("editing_delete_clip") {

        private val params = mapOf<String, Any?>(
            "clip_id" to clipMediaId(clip),
            "user_id" to userId
        )

        override val properties: Map<String, Any?>
            get() = params

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.firebase,
                EventTracker.TrackerRegistry.moEngage
            )

        /**
         * Because Kotlin classes are final by default, the is-check here matches only Delete, so a
         * Mute with the same clip and user is never equal to it.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Delete) return false
            if (clip != other.clip) return false
            if (userId != other.userId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = clip.hashCode()
            result = 31 * result + (userId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Delete(clip=$clip, userId=$userId)"
        }

    }

    /**
     * rank is sent as given, and nothing here checks its range, so any Int, negative included,
     * lands in the rank property.
     */
    class Reorder(private val clip: Clip, private val rank: Int, private val userId: String?) : EditingEvent("editing_reorder_clip") {

        private val params = mapOf<String, Any?>(
            "clip_id" to clipMediaId(clip),
            "rank" to rank,
            "user_id" to userId
        )

        override val properties: Map<String, Any?>
            get() = params

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.firebase
            )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Reorder) return false
            if (clip != other.clip) return false
            if (rank != other.rank) return false
            if (userId != other.userId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = clip.hashCode()
            // rank enters the hash as its raw Int value. For example, a clip hash of 5, rank 2 and
            // a null userId give (31 * 5 + 2) * 31 + 0 = 4867.
            result = 31 * result + rank
            result = 31 * result + (userId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Reorder(clip=$clip, rank=$rank, userId=$userId)"
        }

    }

    class SaveTrim(private val clip: Clip, private val userId: String?) : EditingEvent("editing_save_trim_clip") {

        private val params = mapOf<String, Any?>(
            "clip_id" to clipMediaId(clip),
            "user_id" to userId
        )

        override val properties: Map<String, Any?>
            get() = params

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.firebase,
                EventTracker.TrackerRegistry.moEngage
            )

        /**
         * As in the other subclasses, equals ignores the tracker set and the event name, since
         * both are fixed per class.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SaveTrim) return false
            if (clip != other.clip) return false
            if (userId != other.userId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = clip.hashCode()
            result = 31 * result + (userId?.hashCode() ?: 0)
            return result
        }

        /**
         * toString shows the class name rather than the event name string, so logs read SaveTrim
         * and not editing_save_trim_clip.
         */
        override fun toString(): String {
            return "SaveTrim(clip=$clip, userId=$userId)"
        }

    }

}
