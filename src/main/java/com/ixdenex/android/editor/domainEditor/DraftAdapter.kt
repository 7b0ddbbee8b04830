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

/**
 * Single source of draft state for the editors. Each part of the draft is a StateFlow, so readers
 * get the latest value without suspending.
 */
interface DraftAdapter {

    fun getMetadata(): Draft.Metadata

    fun getDraft(): Draft

    fun getClipsFlow(): StateFlow<List<Clip>>

    /**
     * Returns a list of clips, but callers in this package ignore it and read the clips flow
     * instead.
     */
    fun updateClips(clips: List<Clip>): List<Clip>

    fun getVolumeFlow(): StateFlow<VolumeState>

    fun setVolume(volume: VolumeState)

    fun getStickersFlow(): StateFlow<List<StickerInfo>>

    fun addSticker(sticker: StickerInfo)

    fun removeSticker(sticker: StickerInfo)

    fun getTextsFlow(): StateFlow<List<TextInfo2>>

    fun discard()

    suspend fun save(draft: Draft)

    fun setDraftName(name: String)

    fun getAudioFlow(): StateFlow<AudioClip?>

    fun setAudio(audio: AudioClip?)

    fun getDurationFlow(): StateFlow<Duration>

    fun getDuration(): Duration

    fun setDuration(duration: Duration)

    fun getPlaybackDurationFlow(): Flow<Duration>

    fun setPlaybackLocked(locked: Boolean)

    fun addText(text: TextInfo2)

    fun getFilter(): StateFlow<Filter>

    fun setFilter(filter: Filter)

    fun getAspectRatio(): StateFlow<Media.AspectRatio>

    fun setAspectRatio(ratio: Media.AspectRatio)

    suspend fun hasUnsavedChanges(): Boolean

    fun setTags(tags: List<String>)

    /**
     * Applies the transform to the current metadata, so callers can change one field without
     * rebuilding the rest.
     */
    fun updateMetadata(transform: (t: Draft.Metadata) -> Draft.Metadata)

    fun setDraftVersion(version: Long)

    fun getDraftVersion(): Long

    fun clearStatus()

}
