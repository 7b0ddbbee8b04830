package com.ixdenex.android.domain.entity.editor

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MusicGenre
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import app.util2.DateUtils as DateFormatter
import app.util2.DateUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale

data class Draft(
    val id: String = randomId(timeNow(), false),
    val clips: ArrayList<Clip> = arrayListOf(),
    val music: ArrayList<AudioClip> = arrayListOf(),
    private var _duration: Long = MAX_DRAFT_DURATION,
    val isDurationSetByUser: Boolean = false,
    var aspectRatio: Media.AspectRatio = Media.AspectRatio.PORTRAIT,
    var title: Title? = null,
    var sticker: Sticker? = null,
    var filter: Filter? = null,
    var exportMetadata: ExportMetadata = ExportMetadata(),
    val clipMetadata: ClipMetadata = ClipMetadata(),
    var metadata: Metadata = Metadata(),
    var texts: ArrayList<TextInfo> = arrayListOf(),
    val volume: Volume = Volume(),
    val stickers: List<StickerInfoDraftModel> = listOf(),
    val thumbnailStartTime: Long = 0
) : Serializable, Comparable<Draft> {
    val duration: Long
        get() = _duration

    /**
     * With the flag set, clips are kept in order until their assigned durations reach duration,
     * and the clip that crosses the limit is trimmed to the remaining time. Example: duration
     * 30000 with clips of 12000 each gives 12000, 12000, 6000. A clip that ends exactly on the
     * limit is copied with its own length, and nothing after it is kept.
     */
    fun clips(excludeClipsOverDuration: Boolean = false): List<Clip> {
        return if (!excludeClipsOverDuration) {
            clips
        } else {
            val out = mutableListOf<Clip>()
            var iterDuration = 0L
            for (i in clips.indices) {
                val clip = clips[i]
                if (iterDuration + clip.assignedDuration < duration) {
                    out.add(clip)
                    iterDuration += clip.assignedDuration
                } else {
                    val remainingDuration = duration - iterDuration
                    out.add(clip.copy(assignedDuration = remainingDuration))
                    break
                }
            }
            out
        }
    }

    val actualDuration: Long
        get() = clips.sumOf { it.assignedDuration }

    val actualDurationDuration: Duration
        get() = Duration.ofMillis(actualDuration)

    /**
     * Gives the days between creation and last change as a fraction. Example: a gap of 129600
     * seconds gives 1.5.
     */
    fun getAge(): Double {
        val start = DateUtils.parseTimestamp(metadata.dateCreated, "yyyy-MM-dd HH:mm:ss")
        val end = DateUtils.parseTimestamp(metadata.dateModified, "yyyy-MM-dd HH:mm:ss")
        return DateUtils.millisToSeconds(end - start) / 86400.0
    }

    val formattedActualDuration: Duration
        get() = Duration.ofMillis(_duration)

    /**
     * Only the first music entry counts as selected.
     */
    fun getSelectedMusic() = if (music.isNotEmpty()) music[0] else null

    // Property form read by Kotlin callers; its JVM getter is renamed so it does not clash with getSelectedMusic().
    val selectedMusic: AudioClip?
        @JvmName("selectedMusic") get() = getSelectedMusic()

    /**
     * This sums each clip's full media length, not its assigned duration.
     */
    val totalClipsActualDuration: Long get() = clips.sumOf { it.media.duration }

    /**
     * The getter returns a copy, so editing it does not change the stored list. The setter keeps
     * at most one entry, and null clears them all.
     */
    var textInfo: TextInfo?
        get() = texts.firstOrNull()?.copy()
        set(value) {
            texts.clear()
            value?.let {
                texts.add(it)
            }
        }

    /**
     * Drafts sort newest first because right is compared to left. If a date does not parse, the
     * raw strings are compared in the same reversed order. This works because the "yyyy-MM-dd
     * HH:mm:ss" text sorts the same way as the time it stands for.
     */
    override fun compareTo(other: Draft): Int {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val left = sdf.parse(metadata.dateCreated)
            val right = sdf.parse(other.metadata.dateCreated)
            // A null parse result counts the two drafts as equal.
            right?.compareTo(left) ?: 0
        } catch (e: Exception) {
            other.metadata.dateCreated.compareTo(metadata.dateCreated)
        }
    }

    /**
     * The clips the draft holds, under the name the clip pickers and the classic editor read.
     */
    val selectedClips: List<Clip>
        get() = clips

    /**
     * Whether the clips run past the draft's duration, so the export must first trim them to it.
     */
    val requireComputeBeforeExport: Boolean
        get() = actualDuration > duration

    /**
     * Copies of the clips trimmed to the draft's duration, as clips(true) keeps them.
     */
    fun recomputedClipsForExport(): List<Clip> = clips(true).map { it.clone() }

    /**
     * Sets the duration the draft is edited to, then shares it out again over the clips.
     */
    fun updateDuration(duration: Long) {
        _duration = duration
        recomputeTimings()
    }

    /**
     * Shares the draft's duration out over the clips: clips with a locked duration keep theirs and
     * the others get equal parts of what is left, a video no more than it holds after its start.
     */
    fun recomputeTimings() {
        val open = clips.filter { !it.durationLocked }
        if (open.isEmpty()) return
        val left = (duration - clips.filter { it.durationLocked }.sumOf { it.assignedDuration }).coerceAtLeast(0L)
        val share = left / open.size
        open.forEach { it.assignedDuration = it.fitDuration(share) }
    }

    /**
     * Gives each clip that has no duration yet its own length, and keeps every clip within the
     * media it plays; the draft then lasts as long as its clips.
     */
    fun recomputeActualTimings() {
        clips.forEach {
            val wanted = if (it.assignedDuration > 0) it.assignedDuration else MAX_CAMERA_IMAGE_CLIP_DURATION
            it.assignedDuration = it.fitDuration(if (it.assignedDuration > 0 || !it.isVideo()) wanted else it.media.duration)
        }
    }

    private fun Clip.fitDuration(wanted: Long): Long =
        if (isVideo() && media.duration > 0) wanted.coerceAtMost((media.duration - startTime).coerceAtLeast(0L)) else wanted

    /** Whether one more clip may be added without passing the clip limit. */
    fun canAddMoreClips(): Boolean = !ClipLimiter.hasLimitReached(clips)

    /** Whether the clips already fill the longest draft. */
    fun isMaxedDuration(): Boolean = actualDuration >= MAX_DRAFT_DURATION

    /** What is left of the longest draft after the clips. */
    fun actualAvailableDuration(): Long = (MAX_DRAFT_DURATION - actualDuration).coerceAtLeast(0L)

    /** What is left of the draft's duration after the clips. */
    fun availableDuration(): Long = (duration - actualDuration).coerceAtLeast(0L)

    companion object {
        const val MAX_CAMERA_IMAGE_CLIP_DURATION = 3000L // ms
        const val MIN_CAMERA_VIDEO_CLIP_DURATION = 100L // ms
        const val MAX_DRAFT_DURATION = 30000L // ms
    }

    data class ExportMetadata(
        var caption: String? = null,
        var isPrivate: Boolean = false,
        var saveToGallery: Boolean = true,
        var categories: ArrayList<String> = arrayListOf()
    ) : Serializable

    data class Metadata(
        var dateCreated: String = generateTimestamp("yyyy-MM-dd HH:mm:ss"),
        var dateModified: String = dateCreated,
        var dateExported: String? = null,
        var versionCreated: String? = null,
        var pendingExport: Boolean = false,
        var failedRecentUpload: Boolean = false,
        var clipSearchTerms: ArrayList<String> = arrayListOf(),
        var musicSearchTerms: ArrayList<String> = arrayListOf(),
        var genreSearchTerms: ArrayList<String> = arrayListOf(),
        var initialPlaylistId: String? = null,
        var sourceVideo: String? = null,
        var selectedGenre: MusicGenre? = null,
        var selectedGenreRank: Int = -1,
        var searchMusicSource: SearchMusicSource = SearchMusicSource.NONE,
        var selectedMusicSource: SelectedMusicSource = SelectedMusicSource.LOCAL,
        var selectedMusicRank: Int = -1,
        var discoveryMusicType: DiscoveryMusicType? = null,
        var discoveryMusicListName: String? = null,
        var preselectedMusic: Media? = null,
        var searchMusicKeyword: String? = null,
        var channel: UGChannel? = null,
        var isSongCoverMode: Boolean = false,
        var hashtag: Hashtag? = null,
        var deeplinkSource: DeeplinkSource? = null,
        var featureType: FeatureType = FeatureType.MAIN,
        var editorType: EditorType = EditorType.LEGACY,
        var sourceType: SourceType = SourceType.MAIN_CTA,
        var clipCategorySlugs: ArrayList<String> = arrayListOf(),
        var sdkType: SdkType = SdkType.ByteDance
    ) : Serializable {
        /** The editing engine the draft was last saved from. */
        enum class SdkType {
            Aliyun, ByteDance
        }

        enum class SearchMusicSource {
            NONE, USER_INPUT, SUGGESTION, GENRE_CATEGORY, DEEPLINK, FEED
        }

        enum class DiscoveryMusicType {
            FEATURED_SONG, FEATURED_PLAYLIST, MELODIE_PLAYLIST, TRENDING_SONG, FEATURED_ARTIST, USER_FAVORITE, RECOMMENDED_SONG
        }

        enum class SelectedMusicSource {
            SEARCH, GENRE_LIST, FEATURED_LIST, EDITOR_BROWSING_VIEW, CHANNEL, LOCAL, FEED, BANNER
        }

        enum class DeeplinkSource {
            EXTERNAL, NOTIFICATIONS, API, INTERNAL
        }

        enum class FeatureType {
            MAIN, ALL
        }

        enum class EditorType {
            LEGACY, FSE
        }

        enum class SourceType {
            MAIN_CTA,
            CHANNEL_CTA,
            HASHTAG_CTA,
            CLIP_DETAIL_CTA,
            MUSIC_DETAIL_CTA,
            CLIP_REMIX,
            PROFILE_PAGE,
            DEEPLINK,
            TEMPLATE
        }
    }

    data class ClipMetadata(
        val ixdenexName: String = "Ixdenex_" + DateFormatter.formatNow("dd-MMM-yyyy-HHmmssSS")
    ) : Serializable {
        /** The folder the export's cropped clips were written to. */
        private var clipsPath: String? = null

        fun setClipsPath(path: String) {
            clipsPath = path
        }
    }
}
