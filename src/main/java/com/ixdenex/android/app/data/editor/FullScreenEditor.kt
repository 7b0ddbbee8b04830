/*
 * Defines the editor contract that subclasses fill in for playback, clip editing, frame extraction
 * and export, and keeps the current draft plus a snapshot of it for change tracking. setDraft
 * installs a draft and, for non-draft loads, deep-copies it into the snapshot. hasUnsavedChanges
 * compares the live draft against that snapshot. updateTextInfo copies text transforms into the
 * snapshot, so moving edited text is not reported as a change. Until setDraft runs with isDraft
 * false, the snapshot is an empty Draft.
 */
package com.ixdenex.android.app.data.editor

import android.content.Context
import android.graphics.Bitmap
import android.view.TextureView
import android.view.ViewGroup

import com.aliyun.svideosdk.editor.AliyunPasterController
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.Draft.Metadata
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.domain.entity.editor.Filter
import com.ixdenex.android.domain.entity.media.Media

import java.io.File

import kotlinx.coroutines.Job

abstract class FullScreenEditor {
    abstract fun initialize(): Job
    abstract fun isExporting(): Boolean
    abstract fun isPlaying(): Boolean
    abstract fun setPreviewListener(listener: PreviewListener)
    abstract fun setExportListener(listener: ExportListener)
    abstract fun currentDraft(): Draft?
    abstract fun attachPreview(context: Context, container: ViewGroup, frameSize: Float)
    abstract fun getPasterController(path: String): AliyunPasterController
    abstract fun saveDraft(flag: Boolean): Job
    abstract fun play(): Job
    abstract fun pause(): Job
    abstract fun stop(): Job
    abstract fun replay(): Job
    abstract fun seekTo(position: Long, autoPlay: Boolean): Job
    abstract fun release()
    abstract suspend fun resolveClip(clip: Clip): List<Clip?>
    abstract fun findClipGroup(clip: Clip): List<Clip>
    abstract fun undo()
    abstract fun redo()
    abstract fun reset()
    abstract fun bindEventListener(eventListener: EditorEventListener)
    abstract suspend fun trimClip(clip: Clip): List<Clip?>
    abstract suspend fun generateDraftId(): String
    abstract suspend fun extractFrames(offset: Int, frameSize: Int, frameWidth: Int): List<Bitmap?>
    abstract suspend fun insertClip(clip: Clip?, autoAdjustTime: Boolean): List<Clip?>
    abstract suspend fun removeClip(clip: Clip?): List<Clip?>
    abstract suspend fun duplicateClip(clip: Clip?): List<Clip?>
    abstract fun removeClipAt(index: Int)
    abstract fun reorderClips(clips: List<Clip>, callback: () -> Unit): Job
    abstract fun updateDraftDuration(duration: Long, onUpdated: () -> Unit): Job
    abstract fun setSpeed(speed: Float)
    abstract fun setMuted(mute: Boolean)
    abstract val filter: Filter?
    abstract fun setClipListener(listener: ClipListener?)
    abstract suspend fun getClipsInRange(start: Int, end: Int): List<Clip?>
    abstract fun attachView(container: ViewGroup)
    var listener: EditorEventListener? = null
    /**
     * Subclasses can read this, but only setDraft replaces it; updateMetadata and
     * hasUnsavedChanges change its fields in place.
     */
    protected var draft = Draft()
        private set
    /**
     * Baseline that hasUnsavedChanges compares against; only setDraft with isDraft false replaces
     * it.
     */
    private var draftBackup = Draft()

    /**
     * Mutates the given draft before storing it: timings are recomputed when asked, and
     * pendingExport is always set.
     */
    open fun setDraft(draft: Draft, recompute: Boolean, isDraft: Boolean) {
        if (recompute) {
            draft.recomputeTimings()
        }
        // Set before the snapshot is taken, so the snapshot carries it too; metadata is left out
        // of the comparison anyway.
        draft.metadata.pendingExport = true
        if (!isDraft) {
            // Deep copy kept to detect unsaved changes later
            draftBackup = draft.copy(
                clips = ArrayList<Clip>().apply {
                    // Clips are cloned and texts copied one by one, so later edits to these on the
                    // live draft leave the snapshot unchanged; music only gets a new list holding
                    // the same elements.
                    draft.clips.forEach { add(it.clone()) }
                },
                music = ArrayList(draft.music),
                texts = ArrayList<TextInfo>().apply {
                    draft.texts.forEach { add(it.copy()) }
                }
            )
        }
        this.draft = draft
    }

    abstract val duration: Long
    abstract suspend fun computeClips(aspectRatio: Media.AspectRatio?, clips: List<Clip>): List<Clip>
    abstract suspend fun addAudioClip(clip: AudioClip?)
    /**
     * Copies only these seven genre and music-source fields and leaves the rest of the metadata as
     * it is. Metadata is reset before comparison, so none of this counts as an unsaved change.
     */
    fun updateMetadata(newMetadata: Metadata) {
        draft.metadata.selectedGenre = newMetadata.selectedGenre
        draft.metadata.selectedGenreRank = newMetadata.selectedGenreRank
        draft.metadata.selectedMusicSource = newMetadata.selectedMusicSource
        draft.metadata.searchMusicSource = newMetadata.searchMusicSource
        draft.metadata.searchMusicKeyword = newMetadata.searchMusicKeyword
        draft.metadata.discoveryMusicType = newMetadata.discoveryMusicType
        draft.metadata.discoveryMusicListName = newMetadata.discoveryMusicListName
    }

    abstract fun processClips(clips: List<Clip>, callback: (List<Clip>) -> Unit): Job
    abstract fun applyClipEffect(pipClip: Clip, context: Context)
    abstract fun loadMusic(path: String, start: Int): Job
    abstract fun exportVideo(
        context: Context,
        textureView: TextureView?,
        dstFile: File?,
        isLossless: Boolean,
        loadAssets: Boolean,
        preserveAspectRatio: Boolean,
        callback: (() -> Unit)?
    ): Job

    abstract fun startExport(
        size: Media.AspectRatio,
        targetTextures: List<Clip>,
        callback: (() -> Unit)?
    ): Job

    abstract fun cancel(): Job
    abstract fun setTextInfo(textInfo: TextInfo)
    /**
     * Has a side effect: on both drafts, text info that is present but not edited is set to null.
     */
    open fun hasUnsavedChanges(): Boolean {
        val defaultMetadata = Metadata()
        if (draft.textInfo?.isEdited == false) {
            // Text info that was never edited does not count as a change
            draft.textInfo = null
        }
        // Same rule for the snapshot, so unedited text on either side cannot make the two differ.
        if (draftBackup.textInfo?.isEdited == false) {
            draftBackup.textInfo = null
        }
        // Id and metadata are ignored when comparing
        val draftContext = draft.copy(draftId = "", metadata = defaultMetadata)
        val draftBackupContext = draftBackup.copy(draftId = "", metadata = defaultMetadata)
        // Returns false when the drafts match or when the live draft has no clips. For example, a
        // draft with zero clips but changed music reports no changes.
        return !(draftContext == draftBackupContext || draftContext.clips.isEmpty())
    }

    /**
     * Does nothing unless the snapshot's text info exists and is edited. Only translation, scale
     * and rotation are synced; other text fields can still register as changes.
     */
    fun updateTextInfo(textInfo: TextInfo) {
        if (draftBackup.textInfo?.isEdited == true) {
            draftBackup.textInfo?.run {
                transX = textInfo.transX
                transY = textInfo.transY
                scaleX = textInfo.scaleX
                scaleY = textInfo.scaleY
                rotation = textInfo.rotation
            }
        }
    }

    /**
     * Pairs an action type with the clips it concerns; SHUFFLE is the only type.
     */
    data class Action(val type: Type, val extras: List<Clip>) {
        enum class Type {
            SHUFFLE
        }
    }
}
