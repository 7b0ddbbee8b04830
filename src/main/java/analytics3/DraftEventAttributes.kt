/*
 * Derives event attributes from a Draft once, at construction: clip counts by source and by media
 * type, slugs, reused-clip data, music discovery names and a source screen label. Properties
 * initialise in declaration order, so those values are fixed snapshots of the draft. clipIds and
 * editorVersion instead read the draft on each access. metadataAttributes delegates music-source
 * naming to DraftMetadataEventAttribute.
 */
package analytics3

import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType

data class DraftEventAttributes(private val draft: Draft) {
    private val clipCounts = countClipsBySource(draft)
    /**
     * Each clip adds once to a source counter and once to a type counter, independently. For
     * example, a camera video, a gallery photo and an API video give shot 1, library 1, ixdenex 1,
     * photo 1, video 2. Sources or types outside the listed cases count nowhere.
     */
    private fun countClipsBySource(draft: Draft): Map<String, Int> {
        var shotClips = 0
        var libraryClips = 0
        var ixdenexClips = 0
        var photoClips = 0
        var videoClips = 0
        var fbClips = 0
        var igClips = 0

        draft.clips(true).forEach {
            when (it.media.source) {
                Media.Source.LOCAL_CAMERA -> shotClips++
                Media.Source.LOCAL_GALLERY -> libraryClips++
                Media.Source.API -> ixdenexClips++
                Media.Source.SOCIAL_FACEBOOK -> fbClips++
                Media.Source.SOCIAL_INSTAGRAM -> igClips++
                else -> {}
            }

            when (it.media.type) {
                MediaType.IMAGE -> photoClips++
                MediaType.VIDEO -> videoClips++
                else -> {}
            }
        }
        return mapOf(
            "shot_clips" to shotClips,
            "library_clips" to libraryClips,
            "lomotf_clips" to ixdenexClips,
            "photo_clips" to photoClips,
            "video_clips" to videoClips,
            "fb_clips" to fbClips,
            "ig_clips" to igClips
        )
    }

    private val slugs = mutableListOf<String>()
    private val discoveryMusicType = draft.metadata.discoveryMusicType
    /**
     * Kept only for the two playlist discovery types; any other type, or null, gives null.
     */
    private val discoveryMusicListName: String? = when (discoveryMusicType) {
        Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST,
        Draft.Metadata.DiscoveryMusicType.MELODIE_PLAYLIST -> draft.metadata.discoveryMusicListName
        else -> null
    }

    /**
     * Reads the same metadata list-name field, but only when the type is FEATURED_ARTIST, so at
     * most one of this and discoveryMusicListName is non-null.
     */
    val discoveryArtistName: String? = when (discoveryMusicType) {
        Draft.Metadata.DiscoveryMusicType.FEATURED_ARTIST -> draft.metadata.discoveryMusicListName
        else -> null
    }

    val reusedMediaIds = arrayListOf<String>()
    val reusedSlugs = arrayListOf<String>()
    var reusedClipCount = 0
        private set

    /**
     * Any source type not listed, including null, maps to "main_ctr".
     */
    val sourceScreen = when (draft.metadata.sourceType) {
        Draft.Metadata.SourceType.CHANNEL_CTA -> "channel_detail_page"
        Draft.Metadata.SourceType.HASHTAG_CTA -> "hashtag_detail_page"
        Draft.Metadata.SourceType.CLIP_DETAIL_CTA -> "clip_detail_page"
        Draft.Metadata.SourceType.MUSIC_DETAIL_CTA -> "music_detail_page"
        Draft.Metadata.SourceType.CLIP_REMIX -> "clip_remix_select"
        Draft.Metadata.SourceType.PROFILE_PAGE -> "profile_page"
        Draft.Metadata.SourceType.DEEPLINK -> "deeplink"
        Draft.Metadata.SourceType.TEMPLATE -> "templates"
        else -> "main_ctr"
    }

    /**
     * Must follow the declarations of slugs, reusedMediaIds, reusedSlugs and reusedClipCount,
     * since Kotlin runs initialisers in order and an earlier block would use them before they are
     * set.
     */
    init {
        draft.clips(true).forEach {
            it.let { clip ->
                if (clip.reused) reusedClipCount++
                slugs.addAll(clip.media.slugs.filterNotNull())
            }
        }

        draft.clips(true).forEach {
            if (it.reused) {
                reusedMediaIds.add(it.media.id)
                it.media.slugs.forEach { slug -> reusedSlugs.add(slug) }
            }
        }
    }

    /**
     * The ?: 0 fallbacks only satisfy map nullability; countClipsBySource always fills all seven
     * keys.
     */
    val fbClips: Int
        get() = clipCounts["fb_clips"] ?: 0
    val igClips: Int
        get() = clipCounts["ig_clips"] ?: 0
    val libraryClips: Int
        get() = clipCounts["library_clips"] ?: 0
    val ixdenexClips: Int
        get() = clipCounts["lomotf_clips"] ?: 0
    val photoClips: Int
        get() = clipCounts["photo_clips"] ?: 0
    val shotClips: Int
        get() = clipCounts["shot_clips"] ?: 0
    val videoClips: Int
        get() = clipCounts["video_clips"] ?: 0

    val clipIds: List<String>
        get() = draft.clips().map { it.id }

    val slugs2: List<String>
        get() = slugs

    val discoveryMusicListName2: String?
        get() = discoveryMusicListName

    val metadataAttributes = DraftMetadataEventAttribute(draft.metadata)

    private fun editorVersionValue(type: Draft.Metadata.EditorType): String = when (type) {
        Draft.Metadata.EditorType.FSE -> com.ixdenex.android.app.data.editor.EditorVersion.FSE.value
        else -> com.ixdenex.android.app.data.editor.EditorVersion.CLASSIC.value
    }

    val editorVersion: String
        get() = editorVersionValue(draft.metadata.editorType)

    companion object
}
