/*
 * Bridges a full-screen clip editor and its screens: editor timeline and export callbacks are
 * turned into LiveData and flows, and user actions such as seeking, trimming, adding clips,
 * filters and export are passed back to the editor. Playback progress is mapped to the index of
 * the playing clip, which is combined with the clip list and the current selection to build the
 * clip list UI state. Export runs from export() to the editor's exportProject, then back through
 * the export listener, which posts progress, errors and the final result. On the export screen,
 * doOnExportScreenShow must first produce a low-resolution preview path before generateFrames can
 * pull thumbnail frames from it. A trim range only reaches an export after applyTrimRange.
 */
package com.ixdenex.android.app.ui.screen.camera

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.data.store.LocalDataSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.data.editor.WatermarkGenerator
import com.ixdenex.android.domain.entity.camera.CameraConfig
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.Filter
import com.ixdenex.android.editor.api.editor.FullScreenEditor
import com.ixdenex.android.editor.ve.editor.clip.getMaxDimension
import editor.ExportListener
import exporting.ExportOption
import exporting.ExportParams as ExportRequest
import exporting.ExportResult
import editor.TimelineListener
import events.ExportEvents
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preview.PreviewView
import storage.FileManager
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.io.File
import timber.log.Timber

/**
 * Every editor operation goes through asvFullScreenEditor; fileManager is used only to delete
 * stale export files, and cacheRepo only to save or delete drafts.
 */
abstract class AbstractASVViewModel(
    protected val asvFullScreenEditor: FullScreenEditor,
    private val watermarkGenerator: WatermarkGenerator,
    private val fileManager: FileManager,
    private val cacheRepo: LocalDataSource
) : BaseClipsViewModel() {

    /**
     * Holds the playback position in milliseconds, taken from the start value of each onProgress
     * callback.
     */
    val progress = MutableLiveData(START_PROGRESS)

    val loadingFailed = MutableLiveData<Boolean>()

    val remainingTime = MediatorLiveData<Int>()
    private val exportReady = MutableLiveData<Boolean>()
    val startingPlayback = MutableLiveData<Boolean>()

    /**
     * Stays null until the editor reports a clip selection through onClipSelected.
     */
    val clipSelection = MutableLiveData<ClipSelectionState?>(null)
    val exportResult = MutableLiveData<ExportResult>()
    val exportPath = MutableLiveData<String?>()
    val exportProgress = MutableLiveData<Int>()
    val exportError = MutableLiveData<Throwable>()

    /**
     * Emits null for any result that is not a single-file export.
     */
    val exportResultState: LiveData<ExportResult.Single?> =
        exportResult.map { it as? ExportResult.Single }

    val shouldSeekTo = MediatorLiveData<Boolean>()
    val timelineVisible = MediatorLiveData<Boolean>()

    val loadingEditor = MutableLiveData<Boolean>()

    var selectedClipIndex = -1

    // index of the clip whose time range contains the current progress, -1 if none
    private val currentClipIndex: LiveData<Int> = progress.map { currentProgress ->
        playbackSegments.indexOfFirst { range ->
            range.contains(currentProgress)
        }
    }.distinctUntilChanged()

    protected val buttonStateFlow = MutableStateFlow(ClassicEditorUiState())

    /**
     * Recomputed whenever the button state or the clip list emits, and canAddMoreClips is asked of
     * the draft each time. With one clip, the first flag is false.
     */
    val clipsButtonState: LiveData<ClassicEditorUiState> =
        combine(buttonStateFlow, clipsUpdated.asFlow()) { uiState, clips ->
            val canAddMoreClips = canAddMoreClips()
            uiState.copy(
                clips.size > 1,
                canAddMoreClips,
                canAddMoreClips
            )
        }.asLiveData()

    /**
     * combine waits until every source has emitted, so onStart supplies -1 and lets the list
     * render before any progress arrives.
     */
    protected val _clipUIModelFlow: Flow<ClipListState> = combine(
        clipsUpdated.asFlow(),
        currentClipIndex.asFlow().onStart { emit(-1) },
        clipSelection.asFlow()
    ) { allClips, playingIndex, selectionState ->
        val selected = selectionState?.clip
        // a selected clip takes the place of the clip under the playhead
        val currentIndex = if (selected != null) {
            allClips.indexOfFirst { it.id == selected.id }
        } else {
            playingIndex
        }
        // Stays -1 when nothing is selected, and also when the selected clip's id is no longer in
        // the list.
        val selectedIndex = if (selected != null) {
            allClips.indexOfFirst { it.id == selected.id }
        } else {
            -1
        }

        // When a clip is selected, every other clip gets a true third flag. For example, with
        // three clips and the selection at index 1, the flags are true, false, true.
        ClipListState(
            allClips.mapIndexed { index, clip ->
                ClipUIModel(
                    clip,
                    index == currentIndex,
                    selectedIndex != -1 && index != selectedIndex
                )
            },
            currentIndex
        )
    }.distinctUntilChanged()

    /**
     * These flags are driven by onExportStart, onExportStop and the export result. pendingExport
     * is later written into the saved draft's metadata.
     */
    var canPlay = true
    var pendingExport = true
    var exportStopped = false
    var isExporting = false

    /**
     * Holds the pending range set by updateTrimRange. It is only published to trimRangeLiveData,
     * which export reads, when applyTrimRange is called.
     */
    private var trimRange = 0L to 1_000L
    private val trimRangeLiveData = MutableLiveData(0L to 1_000L)
    val trimRangeState: LiveData<Pair<Long, Long>> = trimRangeLiveData

    private var frames = MutableLiveData<List<Bitmap>>()
    val framesLiveData: LiveData<List<Bitmap>> = frames

    private var exportScreenJob: Job? = null

    private var framesJob: Job? = null

    init {
        // region Timeline
        asvFullScreenEditor.addPreviewListener(object : TimelineListener {
            override fun onClipsChanged(actionType: Int, clips: List<Clip>) {
                clipsChangeListener().invoke(actionType, clips)
            }

            override suspend fun onPreparePlayback() {
                startingPlayback.postValue(true)
                startEditorPlayback()
            }

            override fun onPlayingTime(actual: Long) {
                // The remaining time is measured against 30000: an actual value of 12000 posts
                // 18000.
                val milliseconds = (30000 - actual).toInt()
                remainingTime.postValue(milliseconds)
            }

            override fun onSelectedClip(index: Int, options: Int) {
                timelineSeekListener().invoke(index, options)
            }

            override fun onClipSelected(clip: Clip) {
                clipSelection.postValue(
                    ClipSelectionState(clip)
                )
            }

            override suspend fun onClipsListChanged(clips: List<Clip>) {
                val clonedCopy = clips.map { it.clone() }
                // A new clip list resets both the pending and the applied trim range to the
                // default.
                trimRange = 0L to 1_000L
                trimRangeLiveData.postValue(0L to 1_000L)

                // Setting values directly requires the main thread. Here the clip list and the
                // cleared export path change in the same main-thread step.
                withContext(Dispatchers.Main) {
                    clipsUpdated.value = clonedCopy

                    // the previous export file no longer matches the clips
                    exportPath.value?.let { fileManager.delete(File(it)) }
                    exportPath.value = null
                }
            }

            override fun onProgress(start: Long, end: Long) {
                val milliseconds = start.toInt()
                progress.postValue(milliseconds)
            }
        })
        // endregion

        // region Export
        asvFullScreenEditor.addExportListener(object : ExportListener {
            // Set on the first progress callback and cleared after each result, so every export is
            // timed from its own first progress report.
            private var startTime: Long? = null

            override fun onExportProgress(transcodeValue: Int) {
                if (startTime == null) startTime = System.currentTimeMillis()
                exportProgress.postValue(transcodeValue)
            }

            override fun onExportError(throwable: Throwable) {
                exportError.postValue(throwable)
            }

            override fun onExportResult(draft: Draft, projectExportResult: ExportResult) {
                val msec = System.currentTimeMillis() - startTime!!
                Timber.d("Exported : $msec ms")
                startTime = null

                pendingExport = false

                exportResult.postValue(projectExportResult)

                // The loop ends holding the last slug of the last selected clip that has any
                // slugs, or null if none do.
                var mediaSlug: String? = null
                for (clip in draft.selectedClips) {
                    for (slug in clip.media.slugs) mediaSlug = slug
                }

                ExportEvents.onExported(mediaSlug, draft.selectedMusic?.music)
            }
        })
        // endregion
    }

    /**
     * The timeline listener calls this on every callback, so the handler is fetched fresh each
     * time.
     */
    fun timelineSeekListener(): (Int, Int) -> Unit = onClipPositionChanged

    fun clipsChangeListener(): (Int, List<Clip>) -> Unit = onClipRemoved

    open fun canAddMoreClips(): Boolean =
        asvFullScreenEditor.draft.canAddMoreClips()

    open fun releaseEditor() {
        asvFullScreenEditor.cancel()
    }

    open fun isEditorPlaying(): Boolean = asvFullScreenEditor.isPlaying

    open fun isEditorInitialized(): Boolean = asvFullScreenEditor.isPrepared

    open fun currentDraft(): Draft = asvFullScreenEditor.draft

    open fun latestDraft(): Draft = asvFullScreenEditor.draft

    open fun currentFilter(): Filter? = asvFullScreenEditor.filter

    open fun draftMetadata(): Draft.Metadata = asvFullScreenEditor.draft.metadata

    open fun availableDuration(): Long = asvFullScreenEditor.draft.availableDuration()

    open fun currentPosition(): Long = asvFullScreenEditor.currentPosition

    /**
     * Clearing exportPath makes the next doOnExportScreenShow regenerate the preview, and emptying
     * frames lets generateFrames run again.
     */
    fun cancelJobs() {
        exportScreenJob?.cancel()
        exportScreenJob = null
        exportPath.value = null
        frames.postValue(emptyList())
        framesJob?.cancel()
        framesJob = null
    }

    fun doOnExportScreenShow() {
        // Failures are logged and reported instead of propagating. The preview is only generated
        // when no export path exists yet.
        exportScreenJob = viewModelScope.launch(Dispatchers.Main + CoroutineErrorLogger()) {
            if (exportPath.value == null) {
                val thumbnailPath = asvFullScreenEditor.generateLowResPreview()
                exportPath.postValue(thumbnailPath)
            }
        }
    }

    fun ensureExportScreenJob() {
        // A job that is still running or has completed normally is kept; only a missing or
        // cancelled job is relaunched.
        if (exportScreenJob == null || exportScreenJob?.isCancelled == true) {
            doOnExportScreenShow()
        }
    }

    open fun shuffleClips(): Job = viewModelScope.launch(Dispatchers.Default) {
        asvFullScreenEditor.shuffleClips()
    }

    /**
     * Returns at once if frames already exist. If there is no exportScreenJob, nothing is
     * scheduled.
     */
    fun generateFrames(numberOfFrames: Int, eachFrameWidth: Int, eachFrameHeight: Int) {
        if (frames.value?.isNotEmpty() == true) return

        exportScreenJob?.invokeOnCompletion {
            framesJob = viewModelScope.launch(Dispatchers.IO) {
                // After the delay, a missing export path ends the job without posting frames, and
                // a null result from the editor also posts nothing.
                delay(1_000L)

                val path = exportPath.value ?: return@launch
                val generateFrames = asvFullScreenEditor.generateFrames(
                    path,
                    numberOfFrames,
                    eachFrameWidth,
                    eachFrameHeight
                )
                generateFrames?.run {
                    frames.postValue(generateFrames)
                }
            }
        }
    }

    fun updateTrimRange(startMs: Long, endMs: Long) {
        trimRange = startMs to endMs
    }

    fun applyTrimRange() {
        trimRangeLiveData.value = trimRange.first to trimRange.second
    }

    /**
     * Cancels the export-screen and frame jobs first. It then builds the watermark from the
     * draft's aspect ratio and largest clip dimension.
     */
    open fun export(option: ExportOption) {
        cancelJobs()

        val draft = currentDraft()
        val watermark = watermarkGenerator.getWatermark(
            cameraConfig = CameraConfig.generate(draft.aspectRatio, draft.clips.getMaxDimension())
        )
        // Uses the applied range, not the pending one. trimRangeLiveData is created with a value,
        // so it is never null here.
        val startMs = trimRangeState.value!!.first
        val endMs = trimRangeState.value!!.second

        val request = ExportRequest(option, watermark, startMs, endMs)
        asvFullScreenEditor.exportProject(request)
    }

    open fun applyFilter(filter: Filter, percentage: Int) {
        asvFullScreenEditor.applyFilter(filter, percentage)
    }

    /**
     * Each clip's muted flag and its tracking callback are applied before the clips are handed to
     * the editor, on the main thread.
     */
    open fun addClips(
        clips: List<Clip>,
        muteClips: Boolean,
        onClipsAdded: (List<Clip>) -> Unit = {},
        trackAddClip: ((Clip) -> Unit)? = null
    ): Job = viewModelScope.launch(Dispatchers.Main) {
        for (clip in clips) {
            clip.muted = muteClips
            trackAddClip?.invoke(clip)
        }
        asvFullScreenEditor.addClips(clips, onClipsAdded)
    }

    open fun updateMetadata(metadata: Draft.Metadata) {
        asvFullScreenEditor.updateMetadata(metadata)
    }

    open fun onMusicSelected(clip: AudioClip?) = Unit

    open fun editorPlaybackSeekTo(position: Long, exact: Boolean = true) {
        asvFullScreenEditor.seekToEditorPreview(position, exact)
    }

    /**
     * Pause and stop do nothing unless the editor is playing; resume needs only a prepared editor.
     */
    open fun pausePlayback() {
        if (!asvFullScreenEditor.isPlaying) return
        asvFullScreenEditor.pauseEditorPreview()
    }

    open fun stopPlayback() {
        if (!asvFullScreenEditor.isPlaying) return
        asvFullScreenEditor.stopEditorPreview()
    }

    open fun resumePlayback() {
        if (!asvFullScreenEditor.isPrepared) return
        asvFullScreenEditor.resumeEditorPreview()
    }

    fun releasePreview() {
        asvFullScreenEditor.release()
    }

    /**
     * Returns without effect if the editor is already playing or not yet prepared.
     */
    open suspend fun startEditorPlayback(forceToPlayFromStart: Boolean = false) {
        if (asvFullScreenEditor.isPlaying) return
        if (!asvFullScreenEditor.isPrepared) return
        asvFullScreenEditor.startEditorPreview(forceToPlayFromStart)
    }

    open suspend fun updateSource() {
        // Posts true only when the value is not already true, which avoids a repeated emission.
        if (loadingEditor.value != true) {
            loadingEditor.postValue(true)
        }
        asvFullScreenEditor.updateSource()
    }

    fun updateSourceAndStartPlayback() {
        // If updateSource or startEditorPlayback throws, ExportErrorHandler posts loadingFailed
        // and the final false is never posted to loadingEditor.
        viewModelScope.launch(Dispatchers.Main + ExportErrorHandler()) {
            updateSource()
            startEditorPlayback(true)
            loadingEditor.postValue(false)
        }
    }

    open suspend fun initializeEditorPlayback(
        context: Context?,
        previewView: PreviewView?,
        shouldBlur: Boolean,
        shouldReplay: Boolean,
        onInitComplete: (suspend () -> Unit)?
    ) {
        // With a null previewView nothing is initialized. With a non-null one, context must also
        // be non-null. A null onInitComplete becomes a no-op.
        previewView?.run {
            asvFullScreenEditor.initializePreviewDisplay(
                context!!,
                this,
                null,
                shouldBlur,
                shouldReplay,
                onInitComplete ?: {}
            )
        }
    }

    /**
     * A null draft does nothing. Otherwise, only the first music track is passed to
     * onMusicSelected, which does nothing in this class.
     */
    open fun loadDraft(
        draft: Draft?,
        useMainSurfaceView: Boolean,
        applyFilterWhenReady: Boolean
    ) {
        draft?.let {
            asvFullScreenEditor.applyDraft(it, useMainSurfaceView, applyFilterWhenReady)

            if (it.music.isNotEmpty()) {
                onMusicSelected(it.music[0])
            }
        }
    }

    /**
     * Blocks playback and pauses the preview while an export runs.
     */
    fun onExportStart() {
        isExporting = true
        exportStopped = false
        canPlay = false
        pausePlayback()
    }

    /**
     * Re-enables playback, then restarts the preview from the start and seeks to zero.
     */
    fun onExportStop() {
        isExporting = false
        exportStopped = true
        canPlay = true

        viewModelScope.launch {
            startEditorPlayback(true)
            editorPlaybackSeekTo(0L, true)
        }
    }

    /**
     * pendingExport is written synchronously, while the metadata copy and the save run on the IO
     * dispatcher. A draft with no clips is deleted instead of saved.
     */
    open fun saveDraft() {
        val currentDraft = asvFullScreenEditor.draft
        if (currentDraft.clips.isNotEmpty()) {
            currentDraft.metadata.pendingExport = pendingExport
            viewModelScope.launch(Dispatchers.IO) {
                currentDraft.metadata = currentDraft.metadata.copy(sdkType = Draft.Metadata.SdkType.ByteDance)
                cacheRepo.saveDraft(currentDraft)
            }
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                cacheRepo.deleteDraft(currentDraft)
            }
        }
    }

    /**
     * Logs and records a coroutine failure without touching any UI state.
     */
    private inner class CoroutineErrorLogger :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(exception)
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    /**
     * Logs and records a failure like CoroutineErrorLogger, and also posts loadingFailed so the
     * screen can show the error.
     */
    private inner class ExportErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(exception)
            FirebaseCrashlytics.getInstance().recordException(exception)
            loadingFailed.postValue(true)
        }
    }

    companion object {
        private const val START_PROGRESS: Int = 0
    }
}
