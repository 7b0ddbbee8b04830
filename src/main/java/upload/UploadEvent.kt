/*
 * Builds the analytics event sent when a draft is uploaded. Upload takes a Draft and target
 * channel ids, and each time properties is read it derives a flat map of tracking fields from the
 * draft's clips, music, discovery metadata, caption and source. Clip tallies come from countClips,
 * which is defined on the sealed base, inherited by Upload, and returns them in an immutable
 * Counter. Upload and Counter define value equality by hand over their constructor fields.
 */
package upload

import analytics.TrackingEvent
import com.ixdenex.android.app.data.util.extractHashtags
import app.user.currentUserId
import app.util2.formatNow
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType

/**
 * The private constructor limits subclasses to those nested here; name becomes the TrackingEvent
 * name, fixed to upload_ixdenex for Upload.
 */
sealed class UploadEvent private constructor(name: String) : TrackingEvent(name) {
    class Upload(private val draft: Draft, private val channelIds: List<String>) :
        UploadEvent("upload_ixdenex") {

        /**
         * This is a custom getter, so the map is rebuilt on every read: action_time reflects the
         * moment of reading, and draft.clips(true) is walked again each time.
         */
        override val properties: Map<String, Any?> get() {
            draft.clips(true)
                .forEach()
            {
                if (it.media.type != MediaType.IMAGE) {
                    val type = it.media.type
                    val s = MediaType.VIDEO
                }
            }
            // Example: a camera video, a gallery image and an API video give shot 1, library 1,
            // ixdenex 1, photo 1 and video 2.
            val clipsCount = countClips(draft)
            val clipTags = ArrayList<String>()
            var isreusedCount = 0
            // Counts clips flagged reused and gathers every non-null media slug; duplicate slugs
            // across clips are kept.
            draft.clips(true).forEach {
                if (it.reused) isreusedCount++
                clipTags.addAll(it.media.slugs.filterNotNull())
            }
            // Only the first music entry is reported; with no music, artist, song and song_id are
            // null and musicAdded is false.
            val music = draft.music.firstOrNull()?.music
            var playlistTitle: String? = null
            var artistListTitle: String? = null
            // Both playlist discovery types fill song_playlist, the featured-artist type fills
            // song_artistlist, and any other type leaves both null.
            when (draft.metadata.discoveryMusicType) {
                Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST,
                Draft.Metadata.DiscoveryMusicType.MELODIE_PLAYLIST ->
                    playlistTitle = draft.metadata.discoveryMusicListName
                Draft.Metadata.DiscoveryMusicType.FEATURED_ARTIST ->
                    artistListTitle = draft.metadata.discoveryMusicListName
                else -> {
                }
            }
            val hashtags = ArrayList<String>()
            val caption = draft.exportMetadata.caption
            // Hashtags are extracted only from a non-empty caption; otherwise the hashtag field is
            // an empty array.
            if (!caption.isNullOrEmpty()) {
                hashtags.addAll(caption.extractHashtags())
            }
            // With no else branch, this when must cover every SourceType, so a new constant will
            // not compile until it gets a label here; MAIN_CTA and DEEPLINK share one label.
            val source = when (draft.metadata.sourceType) {
                Draft.Metadata.SourceType.MAIN_CTA -> "main_ctr"
                Draft.Metadata.SourceType.DEEPLINK -> "main_ctr"
                Draft.Metadata.SourceType.CHANNEL_CTA -> "channel_detail_page"
                Draft.Metadata.SourceType.HASHTAG_CTA -> "hashtag_detail_page"
                Draft.Metadata.SourceType.CLIP_DETAIL_CTA -> "clip_detail_page"
                Draft.Metadata.SourceType.MUSIC_DETAIL_CTA -> "music_detail_page"
                Draft.Metadata.SourceType.CLIP_REMIX -> "clip_remix_select"
                Draft.Metadata.SourceType.PROFILE_PAGE -> "profile_page"
                Draft.Metadata.SourceType.TEMPLATE -> "templates"
            }
            // Photo and video tallies appear under two keys each. category and hashtag are sent as
            // arrays, while channel_id and clip_tag stay lists. number_of_clips counts all clips,
            // so it exceeds the per-source sum when a clip's source is none of the five tallied.
            val props = mapOf(
                "uid" to currentUserId(),
                "user_id" to currentUserId(),
                "action_time" to formatNow("yyyy-MM-dd HH:mm:ss"),
                "artist" to music?.artistName,
                "captions" to caption,
                "category" to draft.exportMetadata.categories.toTypedArray(),
                "channel_id" to channelIds,
                "featured_genre" to draft.metadata.selectedGenre?.displayName,
                "hashtag" to hashtags.toTypedArray(),
                "musicAdded" to (music != null),
                "no_of_photo_items" to clipsCount.photoCount,
                "no_of_video_items" to clipsCount.videoCount,
                "number_of_clips" to draft.clips(true).count(),
                "number_of_library_clips" to clipsCount.libraryCount,
                "number_of_shot_clips" to clipsCount.shotCount,
                "number_of_ixdenex_clips" to clipsCount.ixdenexCount,
                "number_of_photo" to clipsCount.photoCount,
                "number_of_video" to clipsCount.videoCount,
                "number_of_facebook_clips" to clipsCount.facebookCount,
                "number_of_instagram_clips" to clipsCount.instagramCount,
                "privacy" to draft.exportMetadata.isPrivate,
                "save_to_camera_roll" to draft.exportMetadata.saveToGallery,
                "song" to music?.title,
                "song_id" to music?.id,
                "song_playlist" to playlistTitle,
                "song_artistlist" to artistListTitle,
                "source" to source,
                "number_of_reused_clip" to isreusedCount,
                "clip_tag" to clipTags
            )
            return props
        }

        /**
         * Equality rests on draft and channelIds only, matching hashCode, so it depends on Draft's
         * own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Upload) return false

            if (draft != other.draft) return false
            if (channelIds != other.channelIds) return false

            return true
        }

        override fun hashCode(): Int {
            var result = draft.hashCode()
            result = 31 * result + channelIds.hashCode()
            return result
        }

        override fun toString(): String {
            return "Upload(draft=$draft, channelIds=$channelIds)"
        }
    }

    /**
     * Every tally starts at zero, so a draft with no clips yields all zeros. Each clip is tallied
     * once by source and once by media type; sources and types outside the listed branches add to
     * no counter.
     */
    fun countClips(draft: Draft): Counter {
        var shotCount = 0
        var libraryCount = 0
        var ixdenexCount = 0
        var photoCount = 0
        var videoCount = 0
        var facebookCount = 0
        var instagramCount = 0
        draft.clips(true).forEach {
            when (it.media.source) {
                Media.Source.LOCAL_CAMERA -> shotCount++
                Media.Source.LOCAL_GALLERY -> libraryCount++
                Media.Source.API -> ixdenexCount++
                Media.Source.SOCIAL_FACEBOOK -> facebookCount++
                Media.Source.SOCIAL_INSTAGRAM -> instagramCount++
                else -> {
                }
            }
            when (it.media.type) {
                MediaType.IMAGE -> photoCount++
                MediaType.VIDEO -> videoCount++
                else -> {
                }
            }
        }
        return Counter(
            shotCount,
            libraryCount,
            ixdenexCount,
            photoCount,
            videoCount,
            facebookCount,
            instagramCount
        )
    }

    class Counter(
        val shotCount: Int,
        val libraryCount: Int,
        val ixdenexCount: Int,
        val photoCount: Int,
        val videoCount: Int,
        val facebookCount: Int,
        val instagramCount: Int
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Counter) return false

            if (shotCount != other.shotCount) return false
            if (libraryCount != other.libraryCount) return false
            if (ixdenexCount != other.ixdenexCount) return false
            if (photoCount != other.photoCount) return false
            if (videoCount != other.videoCount) return false
            if (facebookCount != other.facebookCount) return false
            if (instagramCount != other.instagramCount) return false

            return true
        }

        /**
         * Folds the fields with multiplier 31 in declaration order. For example, shot 1 with
         * everything else 0 gives 31^6 = 887503681; larger values wrap around within Int.
         */
        override fun hashCode(): Int {
            var result = shotCount
            result = 31 * result + libraryCount
            result = 31 * result + ixdenexCount
            result = 31 * result + photoCount
            result = 31 * result + videoCount
            result = 31 * result + facebookCount
            result = 31 * result + instagramCount
            return result
        }

        /**
         * Prints under the label ClipsCount with shortened field names.
         */
        override fun toString(): String {
            return "ClipsCount(shot=$shotCount, library=$libraryCount, ixdenex=$ixdenexCount, photo=$photoCount, video=$videoCount, fb=$facebookCount, ig=$instagramCount)"
        }

    }
}
