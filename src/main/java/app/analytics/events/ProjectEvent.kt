/*
 * Defines analytics events about projects; each one pairs an event name with a property map and
 * the set of tracker classes that should receive it. The draft-based events copy many values from
 * the draft and its derived attributes into a map when they are constructed, and return that same
 * map on every read. As a result, later changes to the draft are not reflected. The resume prompt
 * event turns the draft's modification timestamp into a day count, and the resume response event
 * reports the chosen response name. Every concrete subclass overrides trackers to pick its own
 * destinations.
 */
package app.analytics.events

import analytics.TrackingEvent
import analytics3.DraftEventAttributes
import app.analytics.EventTracker
import app.util2.DateUtils
import app.util2.absDiffFromNow
import app.util2.parseTimestamp
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.millisToSeconds
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.domain.entity.editor.Draft
import kotlin.reflect.KClass
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Sealed, so the event kinds are exactly the nested subclasses, and the name passed in is the
 * string forwarded to TrackingEvent.
 */
sealed class ProjectEvent(name: String) : TrackingEvent(name) {

    // Properties are captured from the draft once, when the event is created.
    sealed class DraftEvent(userId: String?, draft: Draft, name: String) : ProjectEvent(name) {

        /**
         * Declared before propertyMap because Kotlin runs property initializers in order, and
         * several map entries read counts, slugs and source names from these attributes.
         */
        private val attributes = DraftEventAttributes(draft)

        /**
         * Evaluated eagerly at construction, including the repeated getSelectedMusic calls and
         * both isUserLoggedIn calls. Durations go from milliseconds to seconds, categories become
         * an array, and exported and last_scene are constants that do not depend on the draft.
         */
        private val propertyMap: Map<String, Any?> = mapOf(
            "age" to draft.getAge(),
            "artist" to draft.getSelectedMusic()?.music?.artistName,
            "aspect_ratio" to draft.aspectRatio.name.lowercase(Locale.US),
            "atomic_ids" to attributes.reusedMediaIds,
            "atomic_tags" to attributes.reusedSlugs,
            "caption" to draft.exportMetadata.caption,
            "category" to draft.exportMetadata.categories.toTypedArray(),
            "duration" to draft.actualDuration.millisToSeconds(),
            "editor_version" to attributes.editorVersion,
            "exported" to true,
            "featured_genre" to draft.metadata.selectedGenre?.displayName,
            "featured_genre_id" to draft.metadata.selectedGenre?.id,
            "featured_genre_rank" to draft.metadata.selectedGenreRank,
            "filter" to draft.filter?.name,
            "last_modified" to draft.metadata.dateModified,
            "last_scene" to null,
            "logged_in" to isUserLoggedIn(),
            "music_added" to (draft.getSelectedMusic() != null),
            "number_of_shot_clips" to attributes.shotClips,
            "number_of_library_clips" to attributes.libraryClips,
            "number_of_ixdenex_clips" to attributes.ixdenexClips,
            "number_of_total_clips" to draft.clips(true).size,
            "number_of_photo" to attributes.photoClips,
            "number_of_video" to attributes.videoClips,
            "number_of_facebook_clips" to attributes.fbClips,
            "number_of_instagram_clips" to attributes.igClips,
            "privacy" to draft.exportMetadata.isPrivate,
            "search_keyword" to draft.metadata.searchMusicKeyword,
            "set_title" to (draft.title != null),
            "song" to draft.getSelectedMusic()?.music?.title,
            "song_id" to draft.getSelectedMusic()?.music?.id,
            "song_source" to attributes.metadataAttributes.sourceName,
            "song_playlist" to attributes.discoveryMusicListName2,
            "song_artistlist" to attributes.discoveryArtistName,
            "source" to attributes.sourceScreen,
            "sticker_id" to draft.sticker?.id,
            "total_imported_video_clips_length" to DateUtils.millisToSeconds(draft.totalClipsActualDuration),
            "uploaded" to isUserLoggedIn(),
            "video_title" to draft.title?.text,
            "number_of_reused_clip" to attributes.reusedClipCount,
            "clip_tag" to attributes.slugs2,
            "uid" to userId
        )

        /**
         * Returns the one map built at construction instead of rebuilding it on each read.
         */
        override val properties: Map<String, Any?> get() {
            return propertyMap
        }

        /**
         * Data class equality and hashing use only userId and draft, not the inherited map, and
         * the internal constructor limits creation to this module.
         */
        data class Edit internal constructor(
            private val userId: String?,
            private val draft: Draft
        ) : DraftEvent(userId, draft, "edit_project") {
            /**
             * Edit and Save both go to three trackers, including moEngage.
             */
            override val trackers: Set<KClass<out EventTracker>> get() {
                return setOf(
                    EventTracker.amplitude,
                    EventTracker.firebase,
                    EventTracker.moEngage
                )
            }
        }

        data class Save internal constructor(
            private val userId: String?,
            private val draft: Draft
        ) : DraftEvent(userId, draft, "save_project") {
            override val trackers: Set<KClass<out EventTracker>> get() {
                return setOf(
                    EventTracker.amplitude,
                    EventTracker.firebase,
                    EventTracker.moEngage
                )
            }
        }

        data class New internal constructor(
            private val userId: String?,
            private val draft: Draft
        ) : DraftEvent(userId, draft, "new_project") {
            /**
             * New and Delete leave out moEngage, so only amplitude and firebase receive them.
             */
            override val trackers: Set<KClass<out EventTracker>> get() {
                return setOf(
                    EventTracker.amplitude,
                    EventTracker.firebase
                )
            }
        }

        data class Delete internal constructor(
            private val userId: String?,
            private val draft: Draft
        ) : DraftEvent(userId, draft, "delete_project") {
            override val trackers: Set<KClass<out EventTracker>> get() {
                return setOf(
                    EventTracker.amplitude,
                    EventTracker.firebase
                )
            }
        }
    }

    data class ResumePrompt(private val draft: Draft) : ProjectEvent("resume_project_prompt") {

        /**
         * Parses dateModified with the given pattern, takes the millisecond difference from now
         * returned by absDiffFromNow, and truncates it to whole days. For example, 36 hours
         * (129,600,000 ms) gives 1. The value is computed once, so an event held for a while keeps
         * its original count.
         */
        private val daysSinceActive = TimeUnit.MILLISECONDS.toDays(absDiffFromNow(parseTimestamp(
            draft.metadata.dateModified,
            "yyyy-MM-dd HH:mm:ss"
        )))

        override val properties: Map<String, Long> get() {
            return mapOf(
                "project_last_active" to daysSinceActive
            )
        }

        /**
         * Only moEngage receives the resume prompt.
         */
        override val trackers: Set<KClass<out EventTracker>> get() {
            return setOf(
                EventTracker.moEngage
            )
        }
    }

    /**
     * This event name uses spaces and capitals, unlike the others. A null responseType still
     * produces the Response key, with a null value.
     */
    data class ResumeResponse(private val responseType: Type.ResumeDraftResponse?) :
        ProjectEvent("Resume Project Response") {
        override val properties: Map<String, String?> get() {
            return mapOf(
                "Response" to responseType?.name
            )
        }

        override val trackers: Set<KClass<out EventTracker>> get() {
            return setOf(
                EventTracker.amplitude
            )
        }
    }
}
