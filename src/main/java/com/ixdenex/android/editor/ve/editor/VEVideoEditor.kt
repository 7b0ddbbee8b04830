/*
 * Implements a full-screen video editor over a shared draft: methods change the draft's clip list,
 * aspect ratio, music, text and filter, then push each change to the clip, music, filter and
 * aspect-ratio editors and to the registered timeline listener. Most mutating calls launch on a
 * private coroutine scope or switch dispatchers, while playback goes through the editor player,
 * whose state flow is mirrored into the preview playing state. Exports run as one tracked job
 * whose progress, errors and results go to the export listener. addEditorListener must run before
 * lifecycle events take effect: it subscribes this object to the owner's lifecycle, which restores
 * preview dimensions on create and cancels the scope and destroys the player on destroy.
 */
package com.ixdenex.android.editor.ve.editor

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.savedstate.SavedStateRegistryOwner
import preview.PreviewView
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.Filter
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.editor.api.editor.FullScreenEditor
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import com.ixdenex.android.editor.ve.editor.aspectRatio.VEAspectRatioEditor
import com.ixdenex.android.editor.ve.editor.clip.ClipEditor
import com.ixdenex.android.editor.ve.editor.clip.ClipTimelineMapper as ClipMapper
import com.ixdenex.android.editor.ve.editor.clip.getMaxDimension
import com.ixdenex.android.editor.ve.editor.export.VEExporter
import com.ixdenex.android.editor.ve.editor.filter.VEFilterEditor
import com.ixdenex.android.editor.ve.editor.music.VEMusicEditor
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import com.ixdenex.android.editor.ve.editor.player.PlayerState
import com.ixdenex.android.editor.ve.editor.text.TextEditor
import com.ixdenex.android.editor.ve.editor.text.TextEditorAdapter
import com.ixdenex.android.editor.ve.editor.text.VETextUiController
import java.io.File
import java.time.Duration
import java.util.Stack
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import editor.ExportListener
import editor.TimelineListener
import exporting.ExportDraftConfig as ExportRequest
import exporting.ExportOption
import exporting.ExportParams
import exporting.ExportResult
import texteditor.TextEditor as PasterController
import com.ixdenex.android.editor.api.textPaster.PasterContainer as PasterView

internal class VEVideoEditor(
    private val clipEditor: ClipEditor,
    private val musicEditor: VEMusicEditor,
    private val filterEditor: VEFilterEditor,
    private val editorPlayer: EditorPlayer,
    private val exporter: VEExporter,
    private val previewDimensionProvider: PreviewDimensionProvider,
    private val clipMapper: ClipMapper,
    private val aspectRatioEditor: VEAspectRatioEditor,
    private val textEditor: TextEditor,
    private val fontListProvider: FontListProvider,
    private val context: Context,
) : FullScreenEditor(), LifecycleObserver {

    /**
     * Single timeline listener; addPreviewListener replaces it instead of adding, so only the last
     * caller receives callbacks.
     */
    private var editorCallback: TimelineListener? = null
    /**
     * Single export listener, replaced by addExportListener; progress, errors and results are
     * dropped while it is null.
     */
    private var draftCallback: ExportListener? = null
    /**
     * Set by addEditorListener; until then onCreate restores nothing and isPrepared stays false.
     */
    private var registryOwner: SavedStateRegistryOwner? = null

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings; cleanUp cancels the whole
     * scope, after which the launch-based methods start nothing.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Holds snapshots of the clip order taken before a shuffle; adding, duplicating, removing or
     * replacing clips empties it, so snapshots never span those changes.
     */
    private val actionStack = Stack<Action>()

    /**
     * At most one export is tracked; exportProject cancels the previous job before storing the new
     * one.
     */
    private var exportJob: Job? = null

    /**
     * Player state, mirrored into the preview playing state and the timeline listener
     */
    private val playbackState: StateFlow<PlayerState> = editorPlayer.state.also { flow ->
        flow.onEach {
            // Idle maps to Idle, Playing to Playing plus a progress report in milliseconds, and
            // Pause to NotPlaying; collection runs in the editor scope, so it stops when cleanUp
            // cancels it.
            when (it) {
                is PlayerState.Idle -> mutablePlayingState.value = EditorPreviewPlayingState.Idle
                is PlayerState.Playing -> {
                    mutablePlayingState.value = EditorPreviewPlayingState.Playing
                    editorCallback?.onProgress(it.progress.toMillis(), 0L)
                }
                is PlayerState.Pause -> {
                    mutablePlayingState.value = EditorPreviewPlayingState.NotPlaying
                }
            }
        }.launchIn(scope + Dispatchers.Default)
    }

    override val draft: Draft
        get() = currentDraft
    override val filter: Filter?
        get() = currentDraft.filter

    /**
     * Exceptions thrown inside the export job reach the export listener through this handler and
     * are not rethrown.
     */
    private val exportExceptionHandler: CoroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { _, throwable ->
            draftCallback?.onExportError(throwable)
        }
    }

    /**
     * Shared by applyAspectRatio and revertEditorPreviewAspectRatio: pauses playback, updates
     * preview dimensions and the aspect-ratio editor, then replaces the draft's clips and the clip
     * editor's clips before redrawing the current frame.
     */
    private suspend fun internalChangeAspectRatio(
        aspectRatio: Media.AspectRatio,
        clips: List<Clip>
    ): List<Clip> = withContext(Dispatchers.Default) {
        if (isPlaying) editorPlayer.pause()
        previewDimensionProvider.updateAspectRatio(aspectRatio)
        aspectRatioEditor.changeAspectRatio(aspectRatio)

        currentDraft.aspectRatio = aspectRatio
        // Clears and refills the list in place rather than assigning a new one, so every holder of
        // currentDraft.clips sees the new contents.
        currentDraft.clips.clear()
        currentDraft.clips.addAll(clips)
        clipEditor.replaceClips(clips)

        editorPlayer.refreshCurrentFrame()
        editorCallback?.onClipsListChanged(clips)
        return@withContext clips
    }

    /**
     * True only with at most 10 clips and at least one clip not marked reused; for example three
     * clips that are all reused give false, and so does an empty list.
     */
    private fun hasValidClipCount(clips: List<Clip>): Boolean {
        // Check if we have at least one valid clip.
        var isValidClip = false
        for (clip in clips) {
            if (!clip.reused) {
                isValidClip = true
                break
            }
        }
        return clips.size <= 10 && isValidClip
    }

    private fun clearActionStack() {
        actionStack.clear()
    }

    private fun cancelExportJob() {
        exportJob?.cancel()
        exportJob = null
    }

    override fun release() {
        textEditor.release()
    }

    override fun cancel() {
    }

    /**
     * Replaces every clip and resets the shuffle snapshots; onClipsAdded runs on the scope's
     * background thread, not the main thread.
     */
    override fun replaceAllClips(clips: List<Clip>, onClipsAdded: () -> Unit): Job = scope.launch(Dispatchers.Default) {
        currentDraft.clips.clear()
        currentDraft.clips.addAll(clips)
        currentDraft.recomputeActualTimings()
        clearActionStack()
        clipEditor.replaceClips(currentDraft.clips)
        editorCallback?.onPlayingTime(currentDraft.actualDuration)
        editorCallback?.onClipsListChanged(currentDraft.clips)

        onClipsAdded()
    }

    /**
     * Unlocks the clip's duration and zeroes its start before recomputing, so the recompute sets
     * its timing freely; an unknown id returns the list unchanged with no callbacks.
     */
    override suspend fun resetClipTiming(clip: Clip): List<Clip> = withContext(Dispatchers.Default) {
        val index = currentDraft.clips.indexOfFirst { it.id == clip.id }
        if (index < 0) {
            return@withContext currentDraft.clips
        }

        currentDraft.clips[index].durationLocked = false
        currentDraft.clips[index].startTime = 0L
        currentDraft.recomputeTimings()

        editorCallback?.onPlayingTime(currentDraft.actualDuration)
        editorCallback?.onClipsListChanged(currentDraft.clips)
        editorCallback?.onClipSelected(currentDraft.clips[index])
        return@withContext currentDraft.clips
    }

    override fun resumeEditorPreview(): Job = scope.launch(Dispatchers.Default) {
        // start editor preview
        startEditorPreview(false)
    }

    override fun revertEditorPreviewAspectRatio(
        aspectRatio: Media.AspectRatio,
        clips: List<Clip>,
        onComplete: () -> Unit
    ): Job = scope.launch(Dispatchers.Default) {
        internalChangeAspectRatio(aspectRatio, clips)
        onComplete()
    }

    /**
     * The parameter is in microseconds and is multiplied by 1000 to get nanoseconds, so 1500 µs
     * becomes 1,500,000 ns (1.5 ms).
     */
    override fun seekToEditorPreview(timeInMicro: Long, playAfterSeek: Boolean): Job = scope.launch(Dispatchers.Default) {
        val position = Duration.ofNanos(timeInMicro * 1000)
        editorPlayer.seekTo(position, false)

        if (playAfterSeek) {
            startEditorPreview(false)
        }
    }

    override fun addPreviewListener(callback: TimelineListener) {
        editorCallback = callback
    }

    override fun addExportListener(callback: ExportListener) {
        draftCallback = callback
    }

    /**
     * Pushes a copy of the order before shuffling; the list copy holds the same clip objects.
     */
    override fun shuffleClips(): Job = scope.launch(Dispatchers.Default) {
        actionStack.push(Action(Action.Type.SHUFFLE, currentDraft.clips.toMutableList()))
        currentDraft.clips.shuffle()
        editorCallback?.onClipsListChanged(currentDraft.clips)
        editorCallback?.onPreparePlayback()
    }

    override fun addPaster(
        fontPath: String,
        pasterView: PasterView,
        deleteView: View,
        container: ViewGroup,
        listener: PasterController.Listener
    ): PasterController {
        // Creates text info only when none exists, so a later call with another font path keeps
        // the first one.
        if (currentDraft.textInfo == null) currentDraft.textInfo = TextInfo(fontPath = fontPath)

        val adapter = TextEditorAdapter(textEditor, fontListProvider)

        // Every call builds a new controller and adapter over the shared text editor.
        return VETextUiController(pasterView, adapter, false, deleteView, container, listener, context, previewDimensionProvider)
    }

    override suspend fun startEditorPreview(forceToPlayFromStart: Boolean) {
        withContext(Dispatchers.Default) {
            // Seeking to zero first restarts from the beginning; with false, play resumes from the
            // current position.
            if (forceToPlayFromStart) editorPlayer.seekTo(Duration.ZERO, false)
            editorPlayer.play()
        }
    }

    override fun stopEditorPreview(): Job = scope.launch(Dispatchers.Default) {
        // Calls stop on the native player directly, unlike pauseEditorPreview, which goes through
        // the editor player.
        editorPlayer.nativePlayer.stop()
    }

    /**
     * Swaps the stored clip for the given one at the same index, so the order is kept; an unknown
     * id changes nothing and sends no callbacks.
     */
    override suspend fun updateClip(clip: Clip): List<Clip> = withContext(Dispatchers.Default) {
        val position = currentDraft.clips.indexOfFirst { it.id == clip.id }
        if (position >= 0) {
            currentDraft.clips.removeAt(position)
            currentDraft.clips.add(position, clip)
            currentDraft.recomputeTimings()

            editorCallback?.onPlayingTime(currentDraft.actualDuration)
            editorCallback?.onClipSelected(currentDraft.clips[position])
            editorCallback?.onClipsListChanged(currentDraft.clips)
        }
        return@withContext currentDraft.clips
    }

    /**
     * Copies only the scale and spacing fields onto the stored clip, leaving timing untouched, and
     * runs in the caller's context without a dispatcher switch.
     */
    override suspend fun updateClipScale(clip: Clip): List<Clip> {
        val position = currentDraft.clips.indexOfFirst { it.id == clip.id }
        if (position >= 0) {
            currentDraft.clips[position].scaleMatrix = clip.scaleMatrix
            currentDraft.clips[position].scaleRect = clip.scaleRect
            currentDraft.clips[position].scaleValue = clip.scaleValue
            currentDraft.clips[position].redundantYSpace = clip.redundantYSpace
            currentDraft.clips[position].redundantXSpace = clip.redundantXSpace
            editorCallback?.onClipsListChanged(currentDraft.clips)
        }
        return currentDraft.clips
    }

    override fun updateDraftDuration(duration: Long, onUpdated: () -> Unit): Job = scope.launch(Dispatchers.Default) {
        currentDraft.updateDuration(duration)
        clipEditor.replaceClips(currentDraft.clips)
        editorCallback?.onPlayingTime(currentDraft.actualDuration)
        editorCallback?.onClipsListChanged(currentDraft.clips)
        onUpdated()
    }

    /**
     * Music is cleared first, so a null clip or a blank local path removes the music from both the
     * draft and the music editor.
     */
    override suspend fun addAudioClip(audioClip: AudioClip?) {
        val path = audioClip?.localDataUrl?.localPreviewUrl
        currentDraft.music.clear()
        if (audioClip != null && !path.isNullOrBlank()) {
            val start = Duration.ofMillis(audioClip.startTime)
            val max = Duration.ofMillis(audioClip.music.duration)
            // Trim end is capped at 30 s after the start and at the track length, then at the
            // draft's length: start 10 s, track 60 s and draft 20 s give end 40 s and final end 30
            // s.
            val end = minOf(start.plusSeconds(30), max)
            val finalEnd = minOf(start.plus(currentDraft.actualDurationDuration), end)

            currentDraft.music.add(audioClip)
            musicEditor.addOrUpdateMusic(
                musicFilePath = path,
                trimStartTime = start,
                trimEndTime = finalEnd,
                totalDuration = max
            )
        } else {
            musicEditor.addOrUpdateMusic(musicFilePath = null)
        }
    }

    override suspend fun updateSource() {
        clipEditor.replaceClips(currentDraft.clips)
        startEditorPreview(false)
    }

    override fun updateTextInfo(info: TextInfo?) {
        currentDraft.textInfo = info
        textEditor.updateTextInfo(info)
    }

    /**
     * Runs on the IO dispatcher; the main-thread callback gets a fresh list copied from the draft,
     * so later edits to the draft list do not change it.
     */
    override fun addClips(clips: List<Clip>, onClipsAdded: (List<Clip>) -> Unit): Job = scope.launch(Dispatchers.IO) {
        currentDraft.clips.addAll(clips)
        currentDraft.recomputeTimings()

        clearActionStack()
        editorCallback?.onPlayingTime(currentDraft.actualDuration)
        editorCallback?.onClipsListChanged(currentDraft.clips)

        withContext(Dispatchers.Main) {
            onClipsAdded(List(currentDraft.clips.size) { currentDraft.clips[it] })
        }
    }

    override fun applyFilter(filter: Filter, position: Int): Job = scope.launch(Dispatchers.Default) {
        filterEditor.applyGlobalFilter(filter.path)
    }

    /**
     * Must be called before lifecycle callbacks matter: it registers the ON_CREATE and ON_DESTROY
     * handlers and hooks preview dimensions into saved state.
     */
    override fun addEditorListener(registryOwner: SavedStateRegistryOwner) {
        this.registryOwner = registryOwner
        registryOwner.lifecycle.addObserver(this)
        previewDimensionProvider.registerSavedState(registryOwner.savedStateRegistry)
    }

    /**
     * Cancels every coroutine in the scope, including a running export, before destroying the
     * player.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cleanUp() {
        scope.coroutineContext.cancel()
        editorPlayer.destroy()
    }

    override fun cancelExport(): Job = scope.launch(Dispatchers.Default) {
        cancelExportJob()
    }

    override suspend fun applyAspectRatio(aspectRatio: Media.AspectRatio, originalClips: List<Clip>?): List<Clip> {
        // The elvis binds looser than the call chain, so only the fallback copy of the draft's
        // clips is reset; toMutableList copies the list, but map mutates the same clip objects,
        // clearing their scale in the draft too.
        val clipsCopy = originalClips ?: currentDraft.clips.toMutableList()
            .map {
                it.scaleValue = 1.0f
                it.scaleMatrix = floatArrayOf()
                it.scaleRect = null
                it
            }
        return internalChangeAspectRatio(aspectRatio, clipsCopy)
    }

    /**
     * Returns an empty list rather than the current clips when the draft cannot take more clips;
     * the copy goes right after the original.
     */
    override suspend fun duplicateClip(clip: Clip): List<Clip> = withContext(Dispatchers.Default) {
        if (!currentDraft.canAddMoreClips()) return@withContext emptyList()
        val index = currentDraft.clips.indexOfFirst { it.id == clip.id }
        if (index < 0) {
            return@withContext currentDraft.clips
        }

        val duplicated = currentDraft.clips[index].duplicate()
        currentDraft.clips.add(index + 1, duplicated)
        currentDraft.recomputeTimings()

        clearActionStack()

        // When the draft exceeds 30000 and the copy is locked, the copy is unlocked for one
        // recompute so its timing can be adjusted, then locked again.
        if (currentDraft.actualDuration > 30000 && duplicated.durationLocked) {
            currentDraft.clips[index + 1].durationLocked = false
            currentDraft.recomputeTimings()
            currentDraft.clips[index + 1].durationLocked = true
        }

        editorCallback?.onClipsListChanged(currentDraft.clips)
        editorCallback?.onPlayingTime(currentDraft.actualDuration)
        // Selects the original clip at index, not the copy at index + 1.
        editorCallback?.onClipSelected(currentDraft.clips[index])
        return@withContext currentDraft.clips
    }

    override fun exportProject(params: ExportParams) {
        cancelExportJob()
        // The exception handler sends failures to onExportError; cancelling via cancelExport or a
        // new export stops this job at its next suspension point.
        exportJob = scope.launch(Dispatchers.Default + exportExceptionHandler) {
            draftCallback?.onExportProgress(0)
            // Split exports reserve the rest of the progress for exporting the atomic clips
            val isSplitExport = hasValidClipCount(currentDraft.clips) &&
                params.option is ExportOption.Multi
            // With progress on a 0–100 scale, a split export maps main progress 50 to 30, then
            // atomic-clip progress 50 to 60 + 20 = 80; a single export passes progress through
            // unchanged.
            val exportProgressWeight = if (isSplitExport) 0.6f else 1.0f

            val request = ExportRequest(
                folderName = currentDraft.clipMetadata.ixdenexName,
                duration = currentDraft.formattedActualDuration,
                dimension = currentDraft.clips(true).getMaxDimension()
            )

            val result = exporter.export(request, params) { progress ->
                draftCallback?.onExportProgress((progress * exportProgressWeight).toInt())
            }

            if (isSplitExport) {
                // Atomic clips are built and exported only after the main export returns, so the
                // result sent to the listener is always the main export's.
                val atomicClips = clipMapper.buildAtomicClips(currentDraft)
                val progressFile = 1.0f - exportProgressWeight
                val startingProgress = exportProgressWeight * 100
                exporter.exportClips(currentDraft.clipMetadata.ixdenexName, atomicClips) { progress ->
                    draftCallback?.onExportProgress((startingProgress + progress * progressFile).toInt())
                }
            }

            draftCallback?.onExportResult(currentDraft, result)
        }
    }

    /**
     * Timestamps come from the draft duration, not the video file: duration 10000 with 5 frames
     * gives an interval of 2000 and times 0, 2000, 4000, 6000, 8000; numberOfFrames must be
     * positive or the division throws.
     */
    override suspend fun generateFrames(
        videoFilePath: String,
        numberOfFrames: Int,
        eachFrameWidth: Int,
        eachFrameHeight: Int
    ): List<Bitmap> = withContext(Dispatchers.IO) {
        val interval = currentPosition / numberOfFrames
        val previewEndInMs = interval.toInt()
        val timestamps = ArrayList<Int>()
        for (i in 0 until numberOfFrames) {
            timestamps.add(previewEndInMs*i)
        }

        return@withContext exporter.generateFrames(
            videoFile = File(videoFilePath),
            intervalsInMs = timestamps,
            width = eachFrameWidth,
            height = eachFrameHeight
        )
    }

    /**
     * Requests a preview export with no dimension and ignores progress; this runs in the caller's
     * context without its own dispatcher.
     */
    override suspend fun generateLowResPreview(): String {
        val request = ExportRequest(
            folderName = currentDraft.clipMetadata.ixdenexName,
            duration = currentDraft.formattedActualDuration,
            dimension = null
        )

        val result = exporter.export(request, ExportParams(ExportOption.Preview)) { }
        // A preview export gives ExportResult.Single; any other result makes this cast throw.
        return (result as ExportResult.Single).filePath
    }

    /**
     * Reports the draft's actual duration rather than the player's playback position.
     */
    override val currentPosition: Long
        get() = currentDraft.actualDuration

    /**
     * Restores preview dimensions from the owner's saved state; nothing happens if
     * addEditorListener has not run.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        registryOwner?.let {
            previewDimensionProvider.restoreState(it.savedStateRegistry)
        }
    }

    override suspend fun initializePreviewDisplay(
        context: Context,
        previewView: PreviewView,
        projectJsonFile: File?,
        shouldBlur: Boolean,
        shouldReplay: Boolean,
        onInitComplete: suspend () -> Unit
    ) {
        // Binds the surface on the main thread and calls onInitComplete only after binding.
        withContext(Dispatchers.Main) {
            editorPlayer.bindSurface(previewView)
            onInitComplete()
        }
    }

    override val isPlaying: Boolean
        get() = editorPlayer.isPlaying()

    /**
     * True only while the registered owner's lifecycle is at least RESUMED; false with no owner.
     */
    override val isPrepared: Boolean
        get() {
            val lifecycleState = registryOwner?.lifecycle?.currentState
            return lifecycleState?.isAtLeast(Lifecycle.State.RESUMED) == true
        }

    /**
     * to indexes the list after removal; an index out of range throws, and the shuffle snapshots
     * are kept.
     */
    override suspend fun moveClips(from: Int, to: Int): List<Clip> = withContext(Dispatchers.Default) {
        val moved = currentDraft.clips.removeAt(from)
        currentDraft.clips.add(to, moved)
        currentDraft.recomputeTimings()
        editorCallback?.onClipsListChanged(currentDraft.clips)
        return@withContext currentDraft.clips
    }

    /**
     * Sets only the mute flag, with no timing recompute; an unknown id returns the list unchanged.
     */
    override suspend fun muteClip(clip: Clip, mute: Boolean): List<Clip> = withContext(Dispatchers.Default) {
        val index = currentDraft.clips.indexOfFirst { it.id == clip.id }
        if (index < 0) {
            return@withContext currentDraft.clips
        }

        currentDraft.clips[index].muted = mute
        editorCallback?.onClipsListChanged(currentDraft.clips)
        editorCallback?.onClipSelected(currentDraft.clips[index])
        return@withContext currentDraft.clips
    }

    override fun pauseEditorPreview(): Job = scope.launch(Dispatchers.Default) {
        editorPlayer.pause()
    }

    override fun onResume() {
        editorPlayer.refreshCurrentFrame()
    }

    /**
     * An empty draft returns an empty list; otherwise the removed index goes to onClipsChanged
     * before the full list and new duration are sent.
     */
    override suspend fun removeClip(clip: Clip): List<Clip> = withContext(Dispatchers.Default) {
        if (currentDraft.clips.size < 1) return@withContext emptyList()
        val index = currentDraft.clips.indexOfFirst { it.id == clip.id }
        if (index < 0) {
            return@withContext currentDraft.clips
        }

        currentDraft.clips.removeAt(index)
        // Recomputes actual timings rather than full timings, the same recompute replaceAllClips
        // uses.
        currentDraft.recomputeActualTimings()

        clearActionStack()

        editorCallback?.onClipsChanged(index, currentDraft.clips)
        editorCallback?.onClipsListChanged(currentDraft.clips)
        editorCallback?.onPlayingTime(currentDraft.actualDuration)
        return@withContext currentDraft.clips
    }
}
