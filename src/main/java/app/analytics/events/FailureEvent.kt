/*
 * Describes two failure analytics events, a failed video export and a failed upload, as a sealed
 * family of tracking events. Each case reads clip counts, reuse and music source details from a
 * DraftEventAttributes built from the draft, and song, genre and title details straight from the
 * draft. It then splits delivery into sub-events aimed at particular trackers. FailedExport builds
 * one property map when it is created. FailedUpload builds its properties inside the sub-event
 * getter, so they are rebuilt on each read.
 */
package app.analytics.events

import analytics.TrackingEvent
import analytics3.DraftEventAttributes
import app.analytics.EventTracker
import app.util2.DateUtils
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.data.util.millisToSeconds
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.domain.entity.editor.Draft
import kotlin.reflect.KClass

/**
 * Sealed, so every failure event is one of the nested cases below, and a `when` over this type
 * needs no else branch.
 */
sealed class FailureEvent(name: String) : TrackingEvent(name) {

    /**
     * As a data class, two instances are equal when the user id, draft and editor string are
     * equal.
     */
    data class FailedExport(
        private val userId: String?,
        private val draft: Draft,
        private val editor: String,
    ) : FailureEvent(
        name = "export_video_failed",
    ) {
        /**
         * Must stay above `properties`, since Kotlin runs initializers in declaration order. If it
         * were moved below, the map would read it while it was still uninitialized and fail.
         */
        private val attributes = DraftEventAttributes(draft)

        /**
         * Built once, when the object is constructed, so it records the draft as it was at that
         * moment. "duration" and "total_imported_video_clips_length" both convert milliseconds to
         * seconds, through different helpers.
         */
        override val properties: Map<String, Any?> = mapOf(
            "age" to draft.getAge(),
            "artist" to draft.getSelectedMusic()?.music?.artistName,
            "aspect_ratio" to draft.aspectRatio.name.lowercase(),
            "atomic_ids" to attributes.reusedMediaIds,
            "atomic_tags" to attributes.reusedSlugs,
            "caption" to draft.exportMetadata.caption,
            "category" to draft.exportMetadata.categories,
            "duration" to draft.actualDuration.millisToSeconds(),
            "editor_version" to editor,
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
            // Entry point of the draft, reported as the screen it was started from
            "source" to when (draft.metadata.sourceType) {
                // Any source type not listed here, null included, falls to the else branch and is
                // reported as "main_ctr".
                Draft.Metadata.SourceType.CHANNEL_CTA -> "channel_detail_page"
                Draft.Metadata.SourceType.HASHTAG_CTA -> "hashtag_detail_page"
                Draft.Metadata.SourceType.CLIP_DETAIL_CTA -> "clip_detail_page"
                Draft.Metadata.SourceType.MUSIC_DETAIL_CTA -> "music_detail_page"
                Draft.Metadata.SourceType.CLIP_REMIX -> "clip_remix_select"
                Draft.Metadata.SourceType.PROFILE_PAGE -> "profile_page"
                Draft.Metadata.SourceType.DEEPLINK -> "deeplink"
                else -> "main_ctr"
            },
            "sticker_id" to draft.sticker?.id,
            "total_imported_video_clips_length" to DateUtils.millisToSeconds(draft.totalClipsActualDuration),
            "uploaded" to isUserLoggedIn(),
            "video_title" to draft.title?.text,
            "number_of_reused_clip" to attributes.reusedClipCount,
            "clip_tag" to attributes.slugs2,
            "uid" to userId,
        )

        /**
         * A getter, so a new list is made on each read. The first sub-event keeps the event name.
         * The second is renamed with an "[error]" prefix for the amplitude and firebase trackers.
         */
        override val subEvents: List<TrackingEvent>
            get() = listOf(
                withTrackers(trackers = setOf(EventTracker.moEngage)),
                withTrackers(
                    trackers = setOf(EventTracker.amplitude, EventTracker.firebase),
                    name = "[error]export_video_failed",
                ),
            )
    }

    /**
     * Unlike FailedExport, it takes the uploaded Video and reads the caption, privacy, id and
     * gallery flag from it rather than from the draft's export metadata.
     */
    data class FailedUpload(
        private val userId: String?,
        private val video: Video,
        private val draft: Draft,
    ) : FailureEvent(
        name = "failed_upload_ixdenex",
    ) {
        /**
         * Only read inside the `subEvents` getter, so its place among the members does not affect
         * initialization.
         */
        private val attributes = DraftEventAttributes(draft)

        /**
         * Replaces the inherited tracker set, so the parent event goes only to moEngage.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.moEngage)

        /**
         * The amplitude sub-event gets its own display name. The moEngage one carries this map,
         * where "duration" is the raw millisecond total, not the seconds value FailedExport sends.
         */
        override val subEvents: List<TrackingEvent>
            get() = listOf(
                withTrackers(trackers = setOf(EventTracker.amplitude), name = "[Error] Failed Upload Ixdenex"),
                withTrackers(
                    trackers = setOf(EventTracker.moEngage),
                    properties = mapOf(
                        "artist" to draft.getSelectedMusic()?.music?.artistName,
                        "captions" to video.caption,
                        "duration" to draft.totalClipsActualDuration,
                        "editor_version" to attributes.editorVersion,
                        "featured_genre" to draft.metadata.selectedGenre?.displayName,
                        "is_private" to video.privacy,
                        "ixdenex_id" to video.id,
                        "music_added" to (draft.getSelectedMusic() != null),
                        "no_of_photo_items" to attributes.photoClips,
                        "no_of_video_items" to attributes.videoClips,
                        "number_of_library_clips" to attributes.libraryClips,
                        "number_of_ixdenex_clips" to attributes.ixdenexClips,
                        "number_of_shot_clips" to attributes.shotClips,
                        "number_of_total_clips" to draft.clips(true).size,
                        "save_to_camera_roll" to video.inGallery,
                        "song" to draft.getSelectedMusic()?.music?.title,
                        "song_id" to draft.getSelectedMusic()?.music?.id,
                        "user_id" to userId,
                    )
                )
            )
    }
}
