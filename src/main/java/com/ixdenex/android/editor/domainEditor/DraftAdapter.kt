/*
 * Declares the contract for holding one editing draft: each editable part, such as clips, volume,
 * stickers, texts, music, duration, filter and aspect ratio, is exposed as a StateFlow paired with
 * a setter or with add and clear methods. buildDraft and loadDraft convert the whole state to and
 * from a Draft.
 */
package com.ixdenex.android.editor.domainEditor

import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.Filter
import com.ixdenex.android.domain.entity.editor.StickerInfo
import com.ixdenex.android.domain.entity.editor.TextInfo2
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.editor.domainEditor.volume.VolumeState
import java.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface DraftAdapter {

    fun getMetadata(): Draft.Metadata

    fun buildDraft(): Draft

    suspend fun loadDraft(draft: Draft)

    fun getThumbnailStartTime(): Long

    fun setThumbnailStartTime(value: Long)

    fun getClipsFlow(): StateFlow<List<Clip>>

    fun updateClips(clips: List<Clip>): List<Clip>

    fun getVolumeFlow(): StateFlow<VolumeState>

    fun setVolumeState(volumeState: VolumeState)

    fun getStickersFlow(): StateFlow<List<StickerInfo>>

    fun addSticker(sticker: StickerInfo)

    fun updateSticker(sticker: StickerInfo)

    fun clearStickers()

    fun getTextsFlow(): StateFlow<List<TextInfo2>>

    fun getMusicFlow(): StateFlow<AudioClip?>

    fun setMusic(clip: AudioClip?)

    fun getDurationFlow(): StateFlow<Duration>

    fun getDuration(): Duration

    fun setDuration(duration: Duration)

    /**
     * Returns a plain Flow rather than a StateFlow, so it offers no current value to read
     * synchronously.
     */
    fun getExportableDuration(): Flow<Duration>

    /**
     * DomainDurationEditor calls this with true before setting a confirmed duration.
     */
    fun setPlaybackLocked(locked: Boolean)

    fun addText(textInfo: TextInfo2)

    fun clearTexts()

    val filter: StateFlow<Filter>

    fun setFilter(filter: Filter)

    val aspectRatio: StateFlow<Media.AspectRatio>

    fun setAspectRatio(ratio: Media.AspectRatio)

    suspend fun hasDraftChanged(): Boolean

    fun setCategories2(categories: List<String>)

    fun setCaption2(text: String)

    /**
     * The transform runs with the current Draft.Metadata as receiver and returns the metadata to
     * store in its place.
     */
    fun updateMetadata(transform: Draft.Metadata.() -> Draft.Metadata)

}
