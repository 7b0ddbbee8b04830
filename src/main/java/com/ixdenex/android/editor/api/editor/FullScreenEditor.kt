/*
 * Abstract base for a full-screen video editor that keeps the working draft, a baseline snapshot
 * and the preview playing state, while subclasses supply preview, clip, text, audio and export
 * operations. applyDraft installs a draft as current and, unless it is marked as modified, also
 * stores a copy as the baseline. isDraftModified then compares the current draft with that
 * baseline, ignoring id and metadata. Playing state is exposed read-only through playingStateFlow
 * and written by subclasses through mutablePlayingState.
 */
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
import androidx.savedstate.SavedStateRegistryOwner
import editor.ExportListener
import editor.TimelineListener
import exporting.ExportParams
import texteditor.TextEditor
import com.ixdenex.android.editor.api.textPaster.PasterContainer
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import preview.PreviewView

abstract class FullScreenEditor {
    enum class EditorPreviewPlayingState { Idle, Playing, NotPlaying }

    /**
     * Pairs an action kind with the clips it concerns; SHUFFLE is the only kind defined.
     */
    data class Action(val type: Type, val extras: List<Clip>) {
        enum class Type { SHUFFLE }
    }

    /**
     * Working draft: replaced by applyDraft, edited in place by updateMetadata, and may have its
     * textInfo cleared by isDraftModified.
     */
    protected var currentDraft: Draft =
        Draft()
    /**
     * Baseline for change detection; it is only replaced when applyDraft runs with modified set to
     * false, so applying a modified draft keeps the earlier baseline.
     */
    private var backupDraft: Draft =
        Draft()

    abstract val draft: Draft

    open fun applyDraft(draft: Draft, syncMetadata: Boolean, modified: Boolean) {
        // Timings are recomputed before the baseline copy is taken, so the baseline already holds
        // the recomputed values.
        if (syncMetadata) draft.recomputeTimings()
        draft.metadata.pendingExport = true

        // The clip, music and text lists are rebuilt, with clips cloned and texts copied, so later
        // edits to those lists in the current draft do not change the baseline.
        if (!modified) {
            // Keep an independent copy of the loaded draft to detect later changes.
            backupDraft = draft.copy(
                clips = ArrayList(draft.clips.map { clip -> clip.clone() }),
                music = ArrayList(draft.music),
                texts = ArrayList(draft.texts.map { it.copy() }),
            )
        }
        // The passed instance itself becomes current, without a copy, so later changes the caller
        // makes to it show up here.
        currentDraft = draft
    }

    /**
     * Copies only the seven genre and music-selection fields into the current metadata; every
     * other metadata field, such as pendingExport, is left as it was.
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

    /**
     * Starts as Idle; subclasses change it through mutablePlayingState, and observers see it
     * through playingStateFlow.
     */
    private val playingState = MutableStateFlow<EditorPreviewPlayingState>(EditorPreviewPlayingState.Idle)
    open val playingStateFlow: StateFlow<EditorPreviewPlayingState> = playingState
    protected val mutablePlayingState: MutableStateFlow<EditorPreviewPlayingState> get() = playingState

    /**
     * Empty by default; subclasses may override it.
     */
    open fun onResume() {
    }

    abstract fun release()
    abstract fun cancel()
    abstract suspend fun generateLowResPreview(): String
    abstract fun shuffleClips(): Job
    abstract suspend fun initializePreviewDisplay(
        context: Context,
        previewView: PreviewView,
        projectJsonFile: File?,
        shouldBlur: Boolean,
        shouldReplay: Boolean,
        onInitComplete: suspend () -> Unit
    )

    abstract fun resumeEditorPreview(): Job
    abstract fun pauseEditorPreview(): Job

    abstract suspend fun startEditorPreview(forceToPlayFromStart: Boolean)
    abstract fun seekToEditorPreview(timeInMicro: Long, playAfterSeek: Boolean): Job
    abstract val currentPosition: Long
    abstract val filter: Filter?
    abstract fun addEditorListener(registryOwner: SavedStateRegistryOwner)
    abstract suspend fun updateClip(clip: Clip): List<Clip>
    abstract suspend fun removeClip(clip: Clip): List<Clip>
    abstract suspend fun moveClips(from: Int, to: Int): List<Clip>
    abstract suspend fun muteClip(clip: Clip, mute: Boolean): List<Clip>
    abstract suspend fun generateFrames(
        videoFilePath: String,
        numberOfFrames: Int,
        eachFrameWidth: Int,
        eachFrameHeight: Int
    ): List<Bitmap>
    abstract suspend fun updateSource()

    abstract fun stopEditorPreview(): Job
    abstract suspend fun duplicateClip(clip: Clip): List<Clip>
    abstract suspend fun updateClipScale(clip: Clip): List<Clip>
    abstract suspend fun resetClipTiming(clip: Clip): List<Clip>
    abstract fun updateDraftDuration(duration: Long, onUpdated: () -> Unit): Job
    abstract fun revertEditorPreviewAspectRatio(aspectRatio: Media.AspectRatio, clips: List<Clip>, onComplete: () -> Unit): Job
    abstract suspend fun applyAspectRatio(aspectRatio: Media.AspectRatio, originalClips: List<Clip>?): List<Clip>
    abstract fun applyFilter(filter: Filter, position: Int): Job
    abstract fun addClips(
        clips: List<Clip>,
        onResult: (List<Clip>) -> Unit
    ): Job

    abstract fun addPaster(
        fontPath: String,
        pasterView: PasterContainer,
        deleteView: View,
        container: ViewGroup,
        listener: TextEditor.Listener
    ): TextEditor

    abstract suspend fun addAudioClip(
        audioClip: AudioClip?
    )

    abstract fun updateTextInfo(textInfo: TextInfo?)

    abstract fun cancelExport(): Job
    abstract fun addExportListener(vesdkExportListener: ExportListener)
    abstract fun addPreviewListener(vesdkTextListener: TimelineListener)

    abstract fun exportProject(params: ExportParams)

    abstract val isPrepared: Boolean
    abstract val isPlaying: Boolean

    abstract fun replaceAllClips(
        clips: List<Clip>,
        onComplete: () -> Unit
    ): Job

    /**
     * Are there any draft changes, compared with when the draft is initially loaded.
     */
    open fun isDraftModified(): Boolean {
        // The same fresh Metadata goes into both copies, so metadata differences never count as
        // changes.
        val metaData = Draft.Metadata()

        // Unedited text info is dropped so that it counts the same as having none; this clears the
        // field on the stored drafts themselves, not only on the copies used for comparison.
        if (currentDraft.textInfo != null && currentDraft.textInfo?.isEdited == false) {
            currentDraft.textInfo = null
        }
        if (backupDraft.textInfo != null && backupDraft.textInfo?.isEdited == false) {
            backupDraft.textInfo = null
        }

        // The id is blanked on both sides so that a changed id alone does not count as a change.
        val currentDraftCompare = currentDraft.copy(id = "", metadata = metaData)
        val backupDraftCompare = backupDraft.copy(id = "", metadata = metaData)

        // The result is true only when the drafts differ and the current draft still has at least
        // one clip; for example, removing every clip returns false even though the drafts differ.
        return currentDraftCompare != backupDraftCompare && currentDraftCompare.clips.isNotEmpty()
    }
}
