/*
 * Holds the editing state of one draft in `MutableStateFlow`s that callers see read-only.
 * `loadDraft` fills those flows from a stored `Draft`, and `buildDraft` turns them back into a
 * `Draft`. The loaded `draft` keeps what the flows do not mirror (id, title, export, clip and
 * general metadata), so `loadDraft` must run before `buildDraft` for that data to belong to the
 * right draft. `hasDraftChanged` compares the rebuilt draft with the copy in `LocalDataSource`,
 * and `exportableDurationFlow` recomputes the playable length whenever clips or duration change.
 */
package com.ixdenex.android.editor.domainEditor

import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.Filter
import com.ixdenex.android.domain.entity.editor.StickerInfo
import com.ixdenex.android.domain.entity.editor.StickerInfoDraftModel
import com.ixdenex.android.domain.entity.editor.TextInfo2
import com.ixdenex.android.domain.entity.editor.Volume
import com.ixdenex.android.domain.entity.editor.toStickerInfo
import com.ixdenex.android.domain.entity.editor.toStickerInfoDraftModel
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.editor.toDraftModel
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import com.ixdenex.android.editor.domainEditor.volume.VolumeState
import java.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import app.data.store.LocalDataSource
import dagger.Lazy
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

/**
 * Simple [DraftAdapter] implementation.
 */
@ActivityRetainedScoped
class DraftAdapterImpl @Inject constructor(
    private val fontListProvider: FontListProvider,
    private val draftDb: Lazy<LocalDataSource>,
) : DraftAdapter {
    private val clipsState = MutableStateFlow<List<Clip>>(emptyList())
    /**
     * Stays at 30 seconds until `loadDraft` or `setDuration` replaces it.
     */
    private val durationState = MutableStateFlow<Duration>(Duration.ofSeconds(30))
    private val musicState = MutableStateFlow<AudioClip?>(null)
    /**
     * Source of id, title, `exportMetadata`, `clipMetadata` and `metadata`; `setCaption2`,
     * `setCategories2` and `updateMetadata` change this object in place instead of going through a
     * flow.
     */
    private var draft: Draft = Draft()
    private val aspectRatioState = MutableStateFlow<Media.AspectRatio>(Media.AspectRatio.PORTRAIT)

    /**
     * Written by `loadDraft` and `setPlaybackLocked`, and saved as `isDurationSetByUser`.
     */
    private var durationSetByUser = false
    private var thumbnailStartTime = 0L

    override fun getThumbnailStartTime() = thumbnailStartTime
    override fun setThumbnailStartTime(value: Long) {
        thumbnailStartTime = value
    }

    private val filterState = MutableStateFlow(Filter.None)
    private val textsState = MutableStateFlow<List<TextInfo2>>(emptyList())
    private val volumeState = MutableStateFlow(VolumeState())

    private val clipsFlow: StateFlow<List<Clip>> = clipsState.asStateFlow()
    private val durationFlow: StateFlow<Duration> = durationState.asStateFlow()
    /**
     * Both inputs are `StateFlow`s and always hold a value, so `combine` emits right away and
     * after each change, calling `getDuration` on the current values. `distinctUntilChanged` drops
     * repeats, for example a clip edit that leaves the capped length the same.
     */
    private val exportableDurationFlow: Flow<Duration> = combine(clipsState, durationState) { _, _ ->
        getDuration()
    }.distinctUntilChanged()
    private val musicFlow: StateFlow<AudioClip?> = musicState.asStateFlow()
    override val aspectRatio: StateFlow<Media.AspectRatio> = aspectRatioState.asStateFlow()
    override val filter: StateFlow<Filter> = filterState.asStateFlow()
    private val textsFlow: StateFlow<List<TextInfo2>> = textsState.asStateFlow()
    private val volumeFlow: StateFlow<VolumeState> = volumeState.asStateFlow()
    private val stickersState = MutableStateFlow<List<StickerInfo>>(emptyList())
    private val stickersFlow: StateFlow<List<StickerInfo>> = stickersState

    /**
     * The clip and text lists are copied into new `ArrayList`s. Music becomes a list of zero or
     * one entries, `sticker` is always null, and texts and stickers are converted to their draft
     * models.
     */
    override fun buildDraft() = Draft(
        id = draft.id,
        clips = ArrayList(clipsState.value),
        music = if (musicState.value == null) arrayListOf() else arrayListOf(musicState.value!!),
        _duration = durationState.value.toMillis(),
        isDurationSetByUser = durationSetByUser,
        aspectRatio = aspectRatio.value,
        title = draft.title,
        sticker = null,
        filter = filter.value,
        exportMetadata = draft.exportMetadata,
        clipMetadata = draft.clipMetadata,
        metadata = draft.metadata,
        texts = ArrayList(textsState.value.map(TextInfo2::toDraftModel)),
        volume = Volume(video = volumeState.value.let { value -> value.video }, music = volumeState.value.music),
        stickers = stickersState.value.map(StickerInfo::toStickerInfoDraftModel),
        thumbnailStartTime = thumbnailStartTime
    )

    /**
     * Returns false when the drafts match apart from id and metadata, and also when the current
     * draft has no clips. Otherwise it returns true, including when nothing is stored under this
     * id and `savedDraft` is null.
     */
    override suspend fun hasDraftChanged(): Boolean {
        val currentDraft = buildDraft()

        val savedDraft = draftDb.get().let {
            it.getDraft(currentDraft.id)
        }

        // Id and metadata are left out of the comparison
        val emptyMetadata = Draft.Metadata()
        // Both sides get a blank id and an empty `Metadata`, so only editable content decides the
        // result.
        val currentDraftWithoutMetadata = currentDraft.copy(id = "", metadata = emptyMetadata)
        val savedDraftWithoutMetadata = savedDraft?.copy(id = "", metadata = emptyMetadata)
        return when {
            currentDraftWithoutMetadata == savedDraftWithoutMetadata -> false
            currentDraftWithoutMetadata.clips(false).isEmpty() -> false
            else -> true
        }
    }

    override suspend fun loadDraft(draft: Draft) {
        // Sets `pendingExport` on the caller's own `Draft`, because that same instance is kept in
        // `this.draft`.
        draft.metadata.pendingExport = true
        this.draft = draft
        clipsState.value = this.draft.clips(false).toMutableList()
        durationState.value = this.draft.formattedActualDuration
        aspectRatioState.value = this.draft.aspectRatio
        musicState.value = this.draft.selectedMusic
        filterState.value = this.draft.filter ?: Filter.None
        aspectRatioState.value = this.draft.aspectRatio
        durationSetByUser = this.draft.isDurationSetByUser
        thumbnailStartTime = this.draft.thumbnailStartTime
        volumeState.value = VolumeState(
            music = this.draft.volume.music,
            video = this.draft.volume.video
        )
        stickersState.value = this.draft.stickers.map(StickerInfoDraftModel::toStickerInfo)
        // Texts with empty `text` are dropped. Each font is resolved through `findFont` to a file
        // path, so a blank or unmatched font becomes the provider's first font.
        textsState.value = this.draft.texts.filter { it.text.isNotEmpty() }.map {
            TextInfo2(
                text = it.text,
                aspectRatio = it.aspectRatio,
                font = fontListProvider.findFont(it.font).filePath,
                backgroundColor = it.backgroundColor,
                textColor = it.textColor,
                positionInfo = it.positionInfo.toModel()
            )
        }
    }

    /**
     * Replaces the whole clip list and returns the list it was given.
     */
    override fun updateClips(clips: List<Clip>) = clips.also { clipsState.update { clips } }
    override fun getClipsFlow(): StateFlow<List<Clip>> = clipsFlow
    override fun getDuration(): Duration {
        // Picks the shorter of the chosen duration and the clips' summed `assignedDuration` in
        // milliseconds: with 30 s chosen and clips of 12000 and 8000 ms, the result is 20 s.
        return durationState.value.coerceAtMost(Duration.ofMillis(clipsState.value.sumOf { it.assignedDuration }))
    }

    override fun getDurationFlow() = durationFlow
    override fun getMetadata(): Draft.Metadata = draft.metadata
    override fun setMusic(clip: AudioClip?) { musicState.value = clip }
    override fun getMusicFlow() = musicFlow
    override fun setAspectRatio(aspectRatio: Media.AspectRatio) {
        aspectRatioState.value = aspectRatio
    }

    override fun setFilter(filter: Filter) {
        filterState.value = filter
    }

    override fun addText(textInfo: TextInfo2) {
        // Replaces the list with a single element, so at most one text is held at a time.
        textsState.value = listOf(textInfo)
    }

    override fun clearTexts() {
        textsState.value = listOf()
    }

    override fun addSticker(sticker: StickerInfo) {
        // Like `addText`, keeps only the newest sticker.
        stickersState.value = listOf(sticker)
    }
    override fun clearStickers() {
        stickersState.value = emptyList()
    }
    override fun getVolumeFlow() = volumeFlow
    override fun getTextsFlow() = textsFlow
    override fun getStickersFlow() = stickersFlow
    override fun updateSticker(sticker: StickerInfo) {
        // Swaps in the sticker whose id matches; with no match, the list stays the same.
        stickersState.update { stickers -> stickers.map { if (it.id == sticker.id) sticker else it } }
    }
    override fun setCategories2(categories: List<String>) {
        // Copies the categories into a new `ArrayList` on the loaded draft.
        draft.exportMetadata.categories = ArrayList(categories)
    }
    override fun setCaption2(text: String) {
        draft.exportMetadata.caption = text
    }
    override fun setDuration(duration: Duration) { durationState.value = duration }
    override fun setVolumeState(volumeState: VolumeState) { this.volumeState.value = volumeState }
    override fun getExportableDuration(): Flow<Duration> = exportableDurationFlow
    /**
     * Stores the flag in `durationSetByUser`, which `buildDraft` saves as `isDurationSetByUser`.
     */
    override fun setPlaybackLocked(value: Boolean) {
        durationSetByUser = value
    }
    /**
     * The lambda receives the current metadata, and its result replaces `draft.metadata`.
     */
    override fun updateMetadata(metaData: Draft.Metadata.() -> Draft.Metadata) {
        draft.metadata = metaData.invoke(draft.metadata)
    }
}
