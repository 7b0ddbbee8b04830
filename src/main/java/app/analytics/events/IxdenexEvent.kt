/*
 * Defines the posting-flow analytics events as a sealed hierarchy of TrackingEvent subclasses.
 * Each subclass passes its event name to TrackingEvent and overrides trackers to choose its
 * destinations. The classes that carry data also override properties or subEvents. SaveInfo and
 * Upload build their property map once at construction. Success builds DraftEventAttributes,
 * VideoData2 and TemplateEventAttributes once per instance, but rebuilds its two sub-events each
 * time subEvents is read, each with its own tracker set and key names.
 */
package app.analytics.events

import analytics.TrackingEvent
import analytics3.DraftEventAttributes
import analytics3.TemplateEventAttributes
import analytics3.VideoData2
import app.analytics.EventTracker
import app.util2.DateUtils
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.data.services.upload.TemplateInfo
import com.ixdenex.android.app.data.util.millisToSeconds
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory

sealed class IxdenexEvent(name: String) : TrackingEvent(name) {
    /**
     * The singleton objects override only trackers and add no properties of their own.
     */
    object EditingPageNextEvent : IxdenexEvent("editing_page_next") {
        override val trackers get() = EventTracker.amplitudeAndMoEngage
    }

    object PostIxdenexTogglePrivateEvent : IxdenexEvent("post_ixdenex_toggle_private") {
        /**
         * trackers is a getter, so this set is rebuilt from EventTracker on every read.
         */
        override val trackers get() = EventTracker.run { setOf(amplitude, firebase) }
    }

    object PostIxdenexToggleSaveLocalEvent : IxdenexEvent("post_ixdenex_toggle_save_local") {
        override val trackers get() = EventTracker.run { setOf(amplitude, firebase) }
    }

    /**
     * Reports the categories and hashtags saved for a video. A null userId or videoId is sent as a
     * null value rather than omitted.
     */
    data class SaveInfo(
        private val categories: List<IxdenexCategory>,
        private val hashtags: List<String>,
        private val userId: String?,
        private val videoId: String?
    ) : IxdenexEvent("save_ixdenex_info") {
        /**
         * Built once when the instance is created, so every read of properties returns this same
         * map. Categories whose name is null are dropped. Each hashtag loses its first character,
         * so "#food" becomes "food". Every hashtag therefore needs at least one character, because
         * substring(1) throws on an empty string.
         */
        private val params = mapOf(
            "category" to categories.mapNotNull { it.name },
            "hashtag" to hashtags.map { it.substring(1) },
            "user_id" to userId,
            "video_id" to videoId
        )

        override val properties: Map<String, Any?> get() = params
        override val trackers get() = EventTracker.run { setOf(amplitude, firebase) }
    }

    object ExportButtonClickEvent : IxdenexEvent("export_button_click") {
        override val trackers get() = EventTracker.run { setOf(amplitude, moEngage) }
    }

    /**
     * Describes a finished post. The event itself carries no properties and instead emits two
     * sub-events, so the same post is sent with two different key sets.
     */
    data class Success(
        private val userId: String?,
        private val draft: Draft,
        private val video: Video,
        private val templatePayload: TemplateInfo?
    ) : IxdenexEvent("post_ixdenex") {
        /**
         * These helpers are built once per instance from the constructor arguments and shared by
         * both sub-events. A null templatePayload is passed to TemplateEventAttributes as is.
         */
        private val clipData = DraftEventAttributes(draft)
        private val videoData = VideoData2(video)
        private val templateData = TemplateEventAttributes(templatePayload)

        /**
         * This is a custom getter, so both property maps are rebuilt on every access rather than
         * cached.
         */
        override val subEvents: List<TrackingEvent>
            get() {
                // The first map goes to amplitude, firebase, moEngage and branch, and alone
                // carries clip_id, clips_tag and number_of_reused_clip. The second goes only to
                // kinesis and uses other names for shared values: captions, privacy, uid and
                // number_of_clips. It also adds featured_genre and the no_of_*_items counts. In
                // both maps the template attributes are spread last, so under mapOf any template
                // key equal to an earlier key replaces that value.
                return listOf(
                    withTrackers(
                        EventTracker.run { setOf(amplitude, firebase, moEngage, branch) },
                        properties = mapOf<String, Any?>(
                            "artist" to videoData.audio?.artist,
                            "caption" to video.caption,
                            "category" to videoData.categories,
                            "channel_id" to videoData.channelId,
                            "clip_id" to clipData.clipIds,
                            "clips_tag" to clipData.slugs2,
                            "duration" to draft.actualDuration.millisToSeconds(),
                            "editor_version" to video.editorType,
                            "hashtag" to videoData.hashtags,
                            "is_private" to video.privacy,
                            "music_added" to (videoData.audio != null),
                            "number_of_facebook_clips" to clipData.fbClips,
                            "number_of_instagram_clips" to clipData.igClips,
                            "number_of_library_clips" to clipData.libraryClips,
                            "number_of_ixdenex_clips" to clipData.ixdenexClips,
                            "number_of_photo" to clipData.photoClips,
                            "number_of_reused_clip" to clipData.reusedClipCount,
                            "number_of_shot_clips" to clipData.shotClips,
                            "number_of_total_clips" to draft.clips(true).size,
                            "number_of_video" to clipData.videoClips,
                            "save_to_camera_roll" to video.inGallery,
                            "song" to videoData.audio?.title,
                            "song_artistlist" to clipData.discoveryArtistName,
                            "song_id" to videoData.audio?.id,
                            "song_playlist" to clipData.discoveryMusicListName2,
                            "song_source" to clipData.metadataAttributes.sourceName,
                            "source" to clipData.sourceScreen,
                            "user_id" to userId,
                            "video_id" to video.id,
                            *templateData.attributes.toList().toTypedArray()
                        )
                    ),
                    withTrackers(
                        setOf(EventTracker.kinesis),
                        properties = mapOf<String, Any?>(
                            "artist" to videoData.audio?.artist,
                            "captions" to video.caption,
                            "category" to videoData.categories,
                            "channel_id" to videoData.channelId,
                            "editor_version" to video.editorType,
                            "featured_genre" to draft.metadata.selectedGenre?.displayName,
                            "hashtag" to videoData.hashtags,
                            "music_added" to (videoData.audio != null),
                            "no_of_photo_items" to clipData.photoClips,
                            "no_of_video_items" to clipData.videoClips,
                            "number_of_clips" to draft.clips(true).size,
                            "number_of_facebook_clips" to clipData.fbClips,
                            "number_of_instagram_clips" to clipData.igClips,
                            "number_of_library_clips" to clipData.libraryClips,
                            "number_of_ixdenex_clips" to clipData.ixdenexClips,
                            "number_of_photo" to clipData.photoClips,
                            "number_of_shot_clips" to clipData.shotClips,
                            "number_of_video" to clipData.videoClips,
                            "privacy" to video.privacy,
                            "save_to_camera_roll" to video.inGallery,
                            "song" to videoData.audio?.title,
                            "song_artistlist" to clipData.discoveryArtistName,
                            "song_id" to videoData.audio?.id,
                            "song_playlist" to clipData.discoveryMusicListName2,
                            "song_source" to clipData.metadataAttributes.sourceName,
                            "source" to clipData.sourceScreen,
                            "uid" to userId,
                            "video_id" to video.id,
                            *templateData.attributes.toList().toTypedArray()
                        )
                    )
                )
            }
    }

    /**
     * Reports the upload step. Unlike Success, it sends a single property map, only to amplitude
     * and firebase.
     */
    data class Upload(
        private val userId: String?,
        private val draft: Draft,
        private val video: Video
    ) : IxdenexEvent("upload_ixdenex") {
        private val clipData = DraftEventAttributes(draft)
        private val videoData = VideoData2(video)
        /**
         * Evaluated once at construction, so action_time records when this object was created, in
         * the pattern yyyy-MM-dd HH:mm:ss, not when the event is sent. Counts from clipData
         * describe the draft argument, while featured_genre and number_of_clips read the nullable
         * video.draft. When video.draft is null, featured_genre is null and number_of_clips falls
         * back to 0.
         */
        private val params = mapOf(
            "action_time" to DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
            "artist" to videoData.audio?.artist,
            "captions" to video.caption,
            "category" to video.categories.mapNotNull { it.name },
            "channel_id" to videoData.channelId,
            "clip_tag" to clipData.slugs2,
            "featured_genre" to video.draft?.metadata?.selectedGenre?.displayName,
            "hashtag" to videoData.hashtags,
            "music_added" to (videoData.audio != null),
            "no_of_photo_items" to clipData.photoClips,
            "no_of_video_items" to clipData.videoClips,
            "number_of_clips" to (video.draft?.clips(true)?.size ?: 0),
            "number_of_facebook_clips" to clipData.fbClips,
            "number_of_instagram_clips" to clipData.igClips,
            "number_of_library_clips" to clipData.libraryClips,
            "number_of_ixdenex_clips" to clipData.ixdenexClips,
            "number_of_photo" to clipData.photoClips,
            "number_of_reused_clip" to clipData.reusedClipCount,
            "number_of_shot_clips" to clipData.shotClips,
            "number_of_video" to clipData.videoClips,
            "privacy" to video.privacy,
            "save_to_camera_roll" to video.inGallery,
            "song" to videoData.audio?.title,
            "song_id" to videoData.audio?.id,
            "song_playlist" to clipData.discoveryMusicListName2,
            "song_artistlist" to clipData.discoveryArtistName,
            "source" to clipData.sourceScreen,
            "uid" to userId,
            "video_id" to video.id
        )

        override val properties get() = params
        override val trackers get() = EventTracker.run { setOf(amplitude, firebase) }
    }
}
