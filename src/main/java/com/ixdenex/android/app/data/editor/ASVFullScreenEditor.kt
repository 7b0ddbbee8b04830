/*
 * Wraps an ASVEditor preview engine and a SingleClipExporter behind the FullScreenEditor contract,
 * keeping the clip list, aspect ratio, filter, music and text info of the inherited current draft
 * in step with what the engine shows. Each edit changes currentDraft first, then pushes the result
 * to the engine where needed, then tells the registered listener, often from a background
 * dispatcher. Coroutine work runs in one private scope that the activity's ON_DESTROY event
 * cancels. A stack of snapshots lets only the last shuffle be undone, and any add, replace,
 * duplicate or remove empties that stack.
 */
package com.ixdenex.android.app.data.editor

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.view.TextureView
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.savedstate.SavedStateRegistryOwner
import com.aliyun.svideosdk.editor.AliyunPasterController
import com.ixdenex.android.app.data.analytics.EditorAnalytics
import com.ixdenex.android.app.data.editor.asv.ASVEditor
import com.ixdenex.android.app.data.editor.asv.exporter.SingleClipExporter
import com.ixdenex.android.app.data.editor.asv.ktx.createCropParam
import app.util2.DateUtils as DateFormatter
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.db.CacheRepoImpl
import com.ixdenex.android.domain.entity.camera.CameraConfig
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.Filter
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import java.io.File
import java.util.Stack
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.FileManager

class ASVFullScreenEditor constructor(
    app: Application,
    registryOwner: SavedStateRegistryOwner,
    private val activityLifecycle: Lifecycle
) : FullScreenEditor(), LifecycleObserver {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Launches that name no
     * dispatcher run on Main.immediate. Uncaught throwables, such as the IllegalStateException
     * from a failed aspect ratio change, reach the listener through onError.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, throwable ->
        listener?.onError(throwable)
    })

    init {
        // The observer registration is what makes cleanUp run on ON_DESTROY.
        activityLifecycle.addObserver(this)
    }

    val cacheRepo: CacheRepoImpl by lazy {
        CacheRepoImpl(app)
    }

    /**
     * Holds undo snapshots. Only shuffleClips pushes onto it, with a copy of the clip order taken
     * before the shuffle. undoChanges peeks at it and pops it.
     */
    private val actionStack = Stack<FullScreenEditor.Action>()

    private val fileManager: FileManager by lazy {
        FileManager(app)
    }

    private val asvEditor: ASVEditor by lazy {
        ASVEditor(fileManager, app.applicationContext, registryOwner)
    }

    private val singleClipExporter: SingleClipExporter by lazy {
        SingleClipExporter()
    }

    /**
     * registerListener runs first so that the listener field already holds the new callback when
     * it is handed to the engine.
     */
    override fun setEventListener(callback: EditorEventListener) {
        registerListener(callback)
        asvEditor.setListener(listener)
    }

    override fun attachPreview(
        context: Context,
        parentView: ViewGroup,
        f: Float
    ) {
        asvEditor.attachCanvas(context, parentView, f)
    }

    override val draft: Draft
        get() = currentDraft

    override fun getFilter(): Filter? {
        return currentDraft.filter
    }

    /**
     * toList copies the order before shuffle reorders the draft's list in place. Without that copy
     * the snapshot would shuffle too. The listener hears of the change one second after the engine
     * gets the new order.
     */
    override fun shuffleClips() = scope.launch(Dispatchers.Main) {
        actionStack.push(FullScreenEditor.Action(FullScreenEditor.Action.Type.SHUFFLE, currentDraft.clips.toList()))
        currentDraft.clips.shuffle()
        asvEditor.updateClips(currentDraft.clips)
        delay(1000)
        listener?.onClipsUpdated(currentDraft.clips)
        listener?.onClipsShuffled()
    }

    override fun release() {
        asvEditor.undoCanvas()
    }

    /**
     * A draft with no clips is deleted rather than saved. The pendingExport flag is set on the
     * calling thread before the IO write starts.
     */
    override fun saveDraft(pendingExport: Boolean) {
        if (currentDraft.clips.isNotEmpty()) {
            currentDraft.metadata.pendingExport = pendingExport
            scope.launch(Dispatchers.IO) {
                cacheRepo.saveDraft(currentDraft)
            }
        } else {
            removeDraft()
        }
    }

    fun removeDraft() {
        scope.launch(Dispatchers.IO) {
            cacheRepo.deleteDraft(currentDraft)
        }
    }

    /**
     * Copies the five scaling fields from the given clip onto the stored clip with the same id,
     * and notifies only when such a clip exists. The whole clip list is returned in either case.
     */
    override fun findClipGroup(clip: Clip): List<Clip> {
        val index = currentDraft.clips.indexOfFirst { it.id == clip.id }
        if (index >= 0) {
            currentDraft.clips[index].scaleMatrix = clip.scaleMatrix
            currentDraft.clips[index].scaleRect = clip.scaleRect
            currentDraft.clips[index].scaleValue = clip.scaleValue
            currentDraft.clips[index].redundantYSpace = clip.redundantYSpace
            currentDraft.clips[index].redundantXSpace = clip.redundantXSpace
            listener?.onClipsUpdated(currentDraft.clips)
        }
        return currentDraft.clips
    }

    override fun setExportListener(callback: ExportListener) {
        singleClipExporter.setListener(callback)
    }

    override fun removeClipAt(index: Int) {
        asvEditor.setCanvasColor(index)
    }

    override fun attachView(parentView: ViewGroup) {
        asvEditor.confirmCanvas(parentView)
    }

    /**
     * toIndex counts positions after the removal. For example, [A,B,C] moved from 0 to 2 gives
     * [B,C] and then [B,C,A]. An index out of range throws. The engine is not updated here, and
     * the listener is called on the Default dispatcher.
     */
    override suspend fun moveClips(fromIndex: Int, toIndex: Int): List<Clip> =
        withContext(Dispatchers.Default) {
            val clip = currentDraft.clips.removeAt(fromIndex)
            currentDraft.clips.add(toIndex, clip)
            currentDraft.recomputeTimings()
            listener?.onClipsUpdated(currentDraft.clips)
            return@withContext currentDraft.clips
        }

    /**
     * Returns early, without calling onComplete, when the ratio is unchanged or there is no
     * texture view. The ratio is stored before the frame capture and put back if the capture
     * yields null.
     */
    override fun revertEditorPreviewAspectRatio(aspectRatio: Media.AspectRatio, clips: List<Clip>, onComplete: () -> Unit) =
        scope.launch(Dispatchers.Main) {
            if (currentDraft.aspectRatio == aspectRatio) return@launch
            val textureView = asvEditor.getTextureView() ?: return@launch
            val previousRatio = currentDraft.aspectRatio
            currentDraft.aspectRatio = aspectRatio
            val cameraConfig = CameraConfig.generate(aspectRatio)
            // On failure the previous ratio is restored. The throw ends the launch and goes to the
            // exception handler.
            asvEditor.captureFirstFrame(cameraConfig, textureView) ?: run {
                currentDraft.aspectRatio = previousRatio
                throw IllegalStateException("Project json not generated.")
            }
            withContext(Dispatchers.Default) {
                // removeAll { true } empties the list, so the given clips fully replace it.
                currentDraft.clips.removeAll { true }
                currentDraft.clips.addAll(clips)
            }
            asvEditor.updateClips(currentDraft.clips)
            listener?.onClipsUpdated(currentDraft.clips)
            listener?.onAspectRatioChanged()
            reapplyCurrentFilter()
            onComplete()
        }

    override fun reset() {
        asvEditor.updateClips(currentDraft.clips)
    }

    override fun prepareExport(params: ExportParams) {
        asvEditor.exportProject(params, currentDraft, CameraConfig.generate(currentDraft.aspectRatio))
    }

    /**
     * Text info is created only when absent, so an existing font path in the draft is kept.
     */
    override fun getPasterController(fontPath: String): AliyunPasterController {
        if (currentDraft.textInfo == null) {
            currentDraft.textInfo = Draft.TextInfo(fontPath = fontPath)
        }
        return asvEditor.addSubtitle(fontPath)
    }

    /**
     * The snapshot is popped only after the clips are restored, so an early return leaves it in
     * place. Any other action type returns without popping or notifying.
     */
    override fun undoChanges() = scope.launch(Dispatchers.Main) {
        if (!canUndo()) return@launch
        val action = actionStack.peek() ?: return@launch
        when (action.type) {
            FullScreenEditor.Action.Type.SHUFFLE -> {
                // Restore the clip order saved before the last shuffle
                val previousOrder = action.clips.mapNotNull { clip ->
                    currentDraft.clips.firstOrNull { it.id == clip.id }
                }
                asvEditor.updateClips(previousOrder)
                currentDraft.clips.clear()
                currentDraft.clips.addAll(previousOrder)
                actionStack.pop()
                delay(1000)
            }
            else -> return@launch
        }
        listener?.onClipsUpdated(currentDraft.clips)
        listener?.onChangesUndone()
    }

    override fun undo() {
        currentDraft.textInfo = null
        asvEditor.releasePaster()
    }

    /**
     * Works like revertEditorPreviewAspectRatio but suspends and returns the clip list. The
     * unchanged ratio and missing texture view cases return the current clips untouched.
     */
    override suspend fun changeEditorPreviewAspectRatio(
        aspectRatio: Media.AspectRatio,
        originalClips: List<Clip>?
    ): List<Clip> = withContext(Dispatchers.Main) {
        if (currentDraft.aspectRatio == aspectRatio) {
            return@withContext currentDraft.clips
        }
        val textureView = asvEditor.getTextureView() ?: return@withContext currentDraft.clips
        val previousRatio = currentDraft.aspectRatio
        currentDraft.aspectRatio = aspectRatio
        val cameraConfig = CameraConfig.generate(aspectRatio)
        asvEditor.captureFirstFrame(cameraConfig, textureView) ?: run {
            currentDraft.aspectRatio = previousRatio
            throw IllegalStateException("Project json not generated.")
        }
        // Without original clips, the current clips lose their scaling
        val pendingClips = originalClips ?: currentDraft.clips.toList().map { clip ->
            clip.scaleMatrix = FloatArray(0)
            clip.scaleValue = 1f
            clip.scaleRect = null
            clip
        }
        currentDraft.clips.clear()
        currentDraft.clips.addAll(pendingClips)
        asvEditor.updateClips(currentDraft.clips)
        listener?.onClipsUpdated(currentDraft.clips)
        listener?.onAspectRatioChanged()
        reapplyCurrentFilter()
        return@withContext currentDraft.clips
    }

    /**
     * Re-sends the stored filter by name after the engine's clips change. Position 1 is always
     * used.
     */
    private fun reapplyCurrentFilter() {
        getFilter()?.let {
            applyFilter(it.name, 1)
        }
    }

    override fun setSpeed(speed: Float) {
        asvEditor.setCanvasSize(speed)
    }

    /**
     * Runs on IO, so the listener is called off the main thread. Only onClipsAdded is moved to
     * Main. New clips are appended to the end of the draft, and the undo stack is emptied.
     */
    override fun addClips(
        clips: List<Clip>,
        onClipsAdded: (List<Clip>) -> Unit
    ) = scope.launch(Dispatchers.IO) {
        clips.forEach { clip ->
            currentDraft.clips.add(clip)
        }
        currentDraft.recomputeTimings()
        EditorAnalytics.trackClipsAdded(currentDraft)
        clearActionStack()
        listener?.onDurationChanged(currentDraft.actualDuration)
        listener?.onClipsUpdated(currentDraft.clips)
        withContext(Dispatchers.Main) {
            onClipsAdded(currentDraft.clips)
        }
    }

    private fun clearActionStack() {
        actionStack.clear()
    }

    override fun setPreviewListener(callback: PreviewListener) {
        asvEditor.setCallback(callback)
    }

    /**
     * resumeEditorPreview and pauseEditorPreview start their own coroutines, so the play or pause
     * state changes after this seek is issued.
     */
    override fun seekToEditorPreview(timeInMicro: Long, playAfterSeek: Boolean) =
        scope.launch(Dispatchers.Main) {
            asvEditor.seekTo(timeInMicro)
            if (playAfterSeek) {
                resumeEditorPreview()
            } else {
                pauseEditorPreview()
            }
        }

    override fun stopEditorPreview() = scope.launch(Dispatchers.Main) {
        asvEditor.stopPreview()
    }

    override fun cancelExport() = scope.launch(Dispatchers.Main) {
        asvEditor.cancelExport()
    }

    override suspend fun updateClip(clip: Clip): List<Clip> = withContext(Dispatchers.Default) {
        val index = currentDraft.clips.indexOfFirst { it.id == clip.id }
        if (index >= 0) {
            currentDraft.clips.removeAt(index)
            currentDraft.clips.add(index, clip)
            currentDraft.recomputeTimings()
            listener?.onDurationChanged(currentDraft.actualDuration)
            listener?.onClipChanged(currentDraft.clips[index])
            listener?.onClipsUpdated(currentDraft.clips)
        }
        return@withContext currentDraft.clips
    }

    /**
     * Timestamps are evenly spaced from 0 using integer division. For example, a duration of 10000
     * with 4 frames gives a step of 2500 and times 0, 2500, 5000 and 7500, so the last frame falls
     * before the end. numberOfFrames must be above zero, because zero makes the division throw.
     */
    override suspend fun generateFrames(
        numberOfFrames: Int,
        eachFrameWidth: Int,
        eachFrameHeight: Int
    ): List<Bitmap> = withContext(Dispatchers.IO) {
        val duration = getDuration()
        val mod = duration / numberOfFrames

        val list = ArrayList<Long>()
        repeat(numberOfFrames) { index ->
            list.add(mod * index.toLong())
        }

        return@withContext asvEditor.generateThumbnails(list, eachFrameWidth, eachFrameHeight)
    }

    override suspend fun generateDraftId(): String {
        return asvEditor.generateDraftId(CameraConfig.generate(currentDraft.aspectRatio))
    }

    override fun getDuration(): Long {
        return currentDraft.actualDuration
    }

    /**
     * Runs on Main.immediate. The engine is destroyed before the scope is cancelled. After the
     * cancel, later launches in this scope do not run their bodies.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cleanUp() = scope.launch {
        asvEditor.destroy()
        scope.coroutineContext.cancel()
    }

    override fun canUndo(): Boolean {
        return !actionStack.isEmpty()
    }

    /**
     * Unlocking the duration and zeroing the start time before recomputeTimings lets the clip get
     * a computed timing again.
     */
    override suspend fun resetClipTiming(clip: Clip): ArrayList<Clip> = withContext(Dispatchers.Default) {
        val index = currentDraft.clips.indexOfFirst { it.id == clip.id }
        if (index >= 0) {
            currentDraft.clips[index].durationLocked = false
            currentDraft.clips[index].startTime = 0
            currentDraft.recomputeTimings()
            listener?.onDurationChanged(currentDraft.actualDuration)
            listener?.onClipsUpdated(currentDraft.clips)
            listener?.onClipChanged(currentDraft.clips[index])
        }
        return@withContext currentDraft.clips
    }

    override fun redo() {
        asvEditor.clearWaterMark()
    }

    /**
     * Unlike addClips, this recomputes actual timings and then writes the resulting duration back
     * into the draft before notifying.
     */
    override fun replaceAllClips(clips: List<Clip>, onClipsAdded: () -> Unit) =
        scope.launch(Dispatchers.IO) {
            currentDraft.clips.clear()
            currentDraft.clips.addAll(clips)
            currentDraft.recomputeActualTimings()
            currentDraft.updateDuration(currentDraft.actualDuration)
            clearActionStack()
            listener?.onDurationChanged(currentDraft.actualDuration)
            listener?.onClipsUpdated(currentDraft.clips)
            withContext(Dispatchers.Main) {
                onClipsAdded()
            }
        }

    /**
     * The draft keeps at most one audio clip. Passing null leaves it with no music.
     */
    override suspend fun updateMusic(audioClip: AudioClip?) {
        withContext(Dispatchers.Main) {
            currentDraft.music.clear()
            audioClip?.let { currentDraft.music.add(it) }
            asvEditor.updateMusic(currentDraft)
        }
    }

    /**
     * Resumes only a prepared engine that is not already playing.
     */
    override fun resumeEditorPreview() = scope.launch(Dispatchers.Main) {
        if (!asvEditor.isPlaying() && asvEditor.isPrepared()) {
            asvEditor.resume()
        }
    }

    override fun pauseEditorPreview(): Job = scope.launch(Dispatchers.Main) {
        if (asvEditor.isPlaying()) {
            asvEditor.pause()
        }
    }

    /**
     * fromStart seeks to 0 first. Unlike resumeEditorPreview, this resumes without checking that
     * the engine is prepared.
     */
    override fun startEditorPreview(fromStart: Boolean) = scope.launch(Dispatchers.Main) {
        if (fromStart) {
            asvEditor.seekTo(0L)
        }
        if (!asvEditor.isPlaying()) {
            asvEditor.resume()
        }
    }

    /**
     * Records the filter in the draft before applying it, which is what lets reapplyCurrentFilter
     * restore it after clip or ratio changes.
     */
    override fun applyFilter(filter: String, position: Int) = scope.launch {
        currentDraft.filter = Filter(name = filter)
        asvEditor.applyFilter(filter, position)
    }

    override fun setTextInfo(textInfo: Draft.TextInfo?) {
        // copy() makes the draft hold its own instance, so later changes to the caller's object do
        // not reach the draft.
        currentDraft.textInfo = textInfo?.copy()
    }

    /**
     * Builds an export for one clip at the export size of the current aspect ratio. Video clips
     * use the media duration, and other clips use their assigned duration. The destination file is
     * used only by the crop parameter, which exists only when needCrop is true. A null local URL
     * throws at the !!. The outcome reaches the listener set through setExportListener.
     */
    override fun applyClipEffect(clip: Clip, context: Context) {
        val cameraConfig = CameraConfig.generate(currentDraft.aspectRatio)
        val sourceFile = File(clip.localSanitizedCopyOrStandardUrl!!)
        val destFile = fileManager.createFile(
            fileManager.getClipDirectory(), "clip_" + DateFormatter.formatCurrentTime("dd-MMM-yyyy-HHmmssSS") + "." + sourceFile.extension
        )
        val length = if (clip.media.type == MediaType.VIDEO) clip.media.duration else clip.assignedDuration
        val cropParam = if (clip.needCrop()) {
            createCropParam(
                Dimension(
                    ExportSizes.getWidth(
                        cameraConfig.ratioMode,
                        cameraConfig.resolution
                    ),
                    ExportSizes.getHeight(
                        cameraConfig.ratioMode,
                        cameraConfig.resolution
                    )
                ),
                clip, destFile.absolutePath
            )
        } else null
        singleClipExporter.export(
            context,
            clip.localSanitizedCopyOrStandardUrl!!,
            length,
            clip.media.type,
            cameraConfig,
            cropParam
        )
    }

    /**
     * Muting does not change timings, so no recompute or duration event follows.
     */
    override suspend fun muteClip(clip: Clip, mute: Boolean): List<Clip> = withContext(Dispatchers.Default) {
        val index = currentDraft.clips.indexOfFirst { it.id == clip.id }
        if (index >= 0) {
            currentDraft.clips[index].isMuted = mute
            listener?.onClipsUpdated(currentDraft.clips)
            listener?.onClipChanged(currentDraft.clips[index])
        }
        return@withContext currentDraft.clips
    }

    /**
     * A full draft yields a new empty list instead of the clip list. The copy goes right after its
     * original, and onClipChanged receives the original at index, not the copy.
     */
    override suspend fun duplicateClip(clip: Clip): List<Clip> = withContext(Dispatchers.Default) {
        if (!currentDraft.canAddMoreClips()) return@withContext listOf<Clip>()
        val index = currentDraft.clips.indexOfFirst { it.id == clip.id }
        if (index >= 0) {
            val duplicate = currentDraft.clips[index].duplicate()
            currentDraft.clips.add(index + 1, duplicate)
            currentDraft.recomputeTimings()
            clearActionStack()
            // Past 30000 in actual duration, a locked copy is unlocked for one more recompute and
            // then locked again, so its timing is recomputed like an unlocked clip while the flag
            // stays set.
            if (currentDraft.actualDuration > 30000 && duplicate.durationLocked) {
                duplicate.durationLocked = false
                currentDraft.recomputeTimings()
                duplicate.durationLocked = true
            }
            listener?.onClipsUpdated(currentDraft.clips)
            listener?.onDurationChanged(currentDraft.actualDuration)
            listener?.onClipChanged(currentDraft.clips[index])
        }
        return@withContext currentDraft.clips
    }

    override suspend fun removeClip(clip: Clip): List<Clip> = withContext(Dispatchers.Default) {
        // An empty draft yields a new empty list. onClipRemoved gets the removed position together
        // with the list after the removal.
        if (currentDraft.clips.size < 1) return@withContext listOf<Clip>()
        val index = currentDraft.clips.indexOfFirst { it.id == clip.id }
        if (index >= 0) {
            currentDraft.clips.removeAt(index)
            currentDraft.recomputeActualTimings()
            clearActionStack()
            listener?.onClipRemoved(index, currentDraft.clips)
            listener?.onClipsUpdated(currentDraft.clips)
            listener?.onDurationChanged(currentDraft.actualDuration)
        }
        return@withContext currentDraft.clips
    }

    override fun updateDraftDuration(duration: Long, onUpdated: () -> Unit) =
        scope.launch(Dispatchers.IO) {
            currentDraft.updateDuration(duration)
            listener?.onDurationChanged(currentDraft.actualDuration)
            listener?.onClipsUpdated(currentDraft.clips)
            withContext(Dispatchers.Main) {
                onUpdated()
            }
        }

    /**
     * The base class stores the draft first. Timings are recomputed and events sent only for a
     * draft that has clips.
     */
    override fun setDraft(
        draft: Draft,
        setRatio: Boolean,
        recomputeUserDefTimings: Boolean
    ) {
        super.setDraft(draft, setRatio, recomputeUserDefTimings)
        if (draft.clips.isNotEmpty()) {
            draft.recomputeActualTimings()
            listener?.onClipsUpdated(draft.clips)
            listener?.onDurationChanged(draft.actualDuration)
        }
    }

    override fun isPlaying(): Boolean {
        return asvEditor.isPlaying()
    }

    override fun initializePreviewDisplay(
        context: Context,
        textureView: TextureView,
        thumbnail: File?,
        playAfterInit: Boolean,
        shouldBlur: Boolean,
        shouldReplay: Boolean,
        onInitComplete: () -> Unit
    ) = scope.launch(Dispatchers.Main) {
        asvEditor.setBlurEnabled(shouldBlur)
        // At the end of playback the preview goes back to 0 and either plays again or stays
        // paused, depending on shouldReplay.
        val onPlayEnd: () -> Unit = if (shouldReplay) {
            { seekToEditorPreview(0L, true) }
        } else {
            { seekToEditorPreview(0L, false) }
        }
        val callback = EditorPreviewCallback(onPlayEnd, this@ASVFullScreenEditor)
        // Only start playing when the screen is in the foreground
        val play = playAfterInit && activityLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        // The engine is initialised with the clips and ratio settings before the preview is bound
        // to the texture view.
        asvEditor.initEditor(
            context,
            currentDraft.clips,
            CameraConfig.generate(currentDraft.aspectRatio),
            callback
        )
        asvEditor.initPreview(context, textureView, currentDraft, onInitComplete, play)
    }
}
