package com.ixdenex.android.editor.api.editor

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.Filter
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.domain.entity.media.Media
import editorevent.EditorListener
import editorview.ExportListener
import editorview.PasterView
import editorview.TextEditor
import editorview.TimelineListener
import editorview.TimelineStateListener
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import preview.PreviewView

abstract class FullScreenEditor {
    enum class EditorPreviewPlayingState { Idle, Playing, NotPlaying }

    data class Action(private val type: Type, private val extras: List<Clip>) {
        enum class Type { SHUFFLE }
    }

    /**
     * Both start as default drafts until applyDraft replaces them.
     */
    private var currentDraft: Draft =
        Draft()
    private var backupDraft: Draft =
        Draft()

    abstract fun getDraft(): Draft

    open fun applyDraft(draft: Draft, syncMetadata: Boolean, modified: Boolean) {
        // Timings are recomputed only on request; either way the draft is flagged for export.
        if (syncMetadata) draft.recomputeTimings()
        draft.metadata.pendingExport = true

        // A draft applied with modified set keeps the earlier backup, so changes are still
        // measured against the last unmodified load.
        if (!modified) {
            // Keep an independent copy of the loaded draft to detect later changes.
            backupDraft = draft.copy(
                clips = ArrayList(draft.clips.map { clip -> clip.clone() }),
                music = ArrayList(draft.music),
                texts = ArrayList(draft.texts.map { it.copy() }),
            )
        }
        // The caller's instance is kept as is, so later changes made through that reference show
        // up here.
        currentDraft = draft
    }

    /**
     * Only the music-selection fields are copied in; every other field of the current draft's
     * metadata is left as it was.
     */
    fun updateMetadata(metadata: Draft.Metadata) {
        currentDraft.metadata.selectedGenre = metadata.selectedGenre
        currentDraft.metadata.selectedGenreRank = metadata.selectedGenreRank
        currentDraft.metadata.selectedMusicSource = metadata.selectedMusicSource
        currentDraft.metadata.searchMusicSource = metadata.searchMusicSource
        currentDraft.metadata.searchMusicKeyword = metadata.searchMusicKeyword
        currentDraft.metadata.discoveryMusicType = metadata.discoveryMusicType
        currentDraft.metadata.discoveryMusicListName = metadata.discoveryMusicListName
    }

    protected fun getCurrentDraft() = currentDraft

    /**
     * Starts Idle before any playback; subclasses publish changes through getMutablePlayingState
     * while observers only see the read-only view.
     */
    private val playingState = MutableStateFlow<EditorPreviewPlayingState>(EditorPreviewPlayingState.Idle)
    open val playingStateFlow: StateFlow<EditorPreviewPlayingState> = playingState
    protected fun getMutablePlayingState(): MutableStateFlow<EditorPreviewPlayingState> = playingState

    open fun onResume() {
    }

    abstract fun release()
    abstract fun cancel()
    abstract suspend fun saveDraft(): String
    abstract fun commitChanges(): Job
    abstract suspend fun initializePreview(
        context: Context,
        previewView: PreviewView,
        projectJsonFile: File,
        shouldBlur: Boolean,
        shouldReplay: Boolean,
        onInitComplete: suspend () -> Unit
    )

    abstract fun play(): Job
    abstract fun pause2(): Job

    abstract suspend fun playFromStart(forceToPlayFromStart: Boolean)
    abstract fun seekTo(timeInMicro: Long, playAfterSeek: Boolean): Job
    abstract fun getCurrentPosition(): Long
    abstract fun getFilter2(): Filter
    abstract fun setTimelineListener(timelineStateListener: TimelineStateListener)
    abstract suspend fun addClip(clip: Clip): List<Clip>
    abstract suspend fun removeClip(clip: Clip): List<Clip>
    abstract suspend fun moveClip(from: Int, to: Int): List<Clip>
    abstract suspend fun setClipMuted(clip: Clip, mute: Boolean): List<Clip>
    abstract suspend fun extractFrames(
        videoFilePath: String,
        numberOfFrames: Int,
        eachFrameWidth: Int,
        eachFrameHeight: Int
    ): List<Bitmap>
    abstract suspend fun signalAppExport()

    abstract fun prepareTimeline(): Job
    abstract suspend fun duplicateClip(clip: Clip): List<Clip>
    abstract suspend fun splitClip(clip: Clip): List<Clip>
    abstract suspend fun cutClip(clip: Clip): List<Clip>
    abstract fun changeDuration(duration: Long, onComplete: () -> Unit): Job
    abstract fun changeAspectRatio(aspectRatio: Media.AspectRatio, clips: List<Clip>, onComplete: () -> Unit): Job
    abstract suspend fun applyAspectRatio(aspectRatio: Media.AspectRatio, originalClips: List<Clip>): List<Clip>
    abstract fun applyFilter(filter: Filter, position: Int): Job
    abstract fun transformClips(
        clips: List<Clip>,
        onResult: (List<Clip>) -> Unit
    ): Job

    abstract fun addPaster(
        fontPath: String,
        pasterView: PasterView,
        deleteView: View,
        container: ViewGroup,
        listener: TextEditor.Listener
    ): TextEditor

    abstract suspend fun addAudioClip(
        audioClip: AudioClip
    )

    abstract fun updateTextInfo(textInfo: TextInfo)

    abstract fun addEditorListener(listener: EditorListener)
    abstract fun removePreviewListener(vesdkExportListener: ExportListener)
    abstract fun addPreviewListener(vesdkTextListener: TimelineListener)

    abstract fun export(): Job

    abstract fun isPrepared(): Boolean
    abstract fun isPlaying(): Boolean

    abstract fun applyClipChanges(
        clips: List<Clip>,
        onComplete: () -> Unit
    ): Job

    /**
     * Are there any draft changes, compared with when the draft is initially loaded.
     */
    open fun isDraftModified(): Boolean {
        val metaData = Draft.Metadata()

        // An unedited text overlay is dropped so it compares equal to having none. This changes
        // the stored drafts, not just the compared copies.
        if (currentDraft.textInfo != null && currentDraft.textInfo?.isEdited == false) {
            currentDraft.textInfo = null
        }
        if (backupDraft.textInfo != null && backupDraft.textInfo?.isEdited == false) {
            backupDraft.textInfo = null
        }

        // Both copies get the same blank id and fresh metadata, so only content, not identity or
        // metadata, decides the result.
        val currentDraftCompare = currentDraft.copy(id = "", metadata = metaData)
        val backupDraftCompare = backupDraft.copy(id = "", metadata = metaData)

        // A draft without clips never counts as modified, however its other fields differ from the
        // backup.
        return currentDraftCompare != backupDraftCompare && currentDraftCompare.clips.isNotEmpty()
    }
}
