/*
 * Builds the preview state for choosing a template thumbnail: a GIF path, a low-quality exported
 * video with a millisecond range, and a strip of timeline frames. handleEditAction routes actions
 * that launch coroutines on the injected scope and write results into three state flows. The GIF
 * and the video export run in one tracked job. Frame generation waits for that job so it can read
 * the exported file path. uiModel merges the video, the frames and the player duration for the
 * screen.
 */
package com.ixdenex.android.app.ui.screen.template.export.thumbnailchooser

import android.graphics.Bitmap
import com.ixdenex.android.editor.api.gif.GifConverter
import template.editing.FilePathSelection
import com.ixdenex.android.template.domain.data.TemplateClip
import com.ixdenex.android.template.domain.data.TemplateQuality
import com.ixdenex.android.template.domain.file.editing.EditingFolder2
import com.ixdenex.android.template.domain.sdk.TemplatePlayer
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import template.editing.TemplateEditor
import template.editing.TemplateExportOption
import thumbnail.ThumbnailGenerator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class ThumbnailManager @AssistedInject constructor(
    private val templatePlayer: TemplatePlayer,
    private val thumbnailGenerator: ThumbnailGenerator,
    private val gifComposer: GifConverter<List<Bitmap>>,
    private val modelAdapter: TemplateEditor,
    @Assisted private val scope: CoroutineScope
) {
    /**
     * The preview-export job that GenerateFrames and release depend on; it stays null until the
     * first preview is requested.
     */
    private var job: Job? = null

    private val thumbnailVideoState = MutableStateFlow<ThumbnailVideo?>(null)
    internal val thumbnailVideo: Flow<ThumbnailVideo?> = thumbnailVideoState.asStateFlow()
    /**
     * Built from the range end toMs, so a 500..3000 range gives 3000 ms; it is 1000 ms before any
     * video exists.
     */
    val videoDuration: Duration
        get() = Duration.ofMillis(thumbnailVideoState.value?.toMs ?: 1000L)
    val startOffset: Duration
        get() = thumbnailVideoState.value
            ?.let { Duration.ofMillis(it.fromMs) }
            ?: Duration.ZERO

    private val thumbnailPathState = MutableStateFlow<String?>(null)
    private val thumbnailPath = thumbnailPathState.asStateFlow()
    val thumbnailPathFlow get() = thumbnailPath
    val thumbnailVideoFlow get() = thumbnailVideo

    private val timelineThumbnailsState = MutableStateFlow<List<Bitmap>>(emptyList())
    /**
     * Emits nothing until a video exists, because nulls are filtered out before combine; canSave
     * is always true.
     */
    val uiModel: Flow<ThumbnailUiModel> = combine(
        thumbnailVideo.filterNotNull(), timelineThumbnailsState, templatePlayer.duration
    ) { video, timelineThumbnails, duration ->
        ThumbnailUiModel(
            video = video,
            timelineThumbnails = timelineThumbnails,
            duration = duration,
            canSave = true
        )
    }

    fun handleEditAction(editAction: ThumbnailAction) {
        when (editAction) {
            is ThumbnailAction.Cancel -> {}
            is ThumbnailAction.Reset -> release()
            is ThumbnailAction.GenerateLowResPreview -> generateLowResPreview(editAction.editingFolder)
            is ThumbnailAction.AdjustFrame -> {
                // A null video stays null, so adjusting the range before an export has no effect.
                thumbnailVideoState.update { video ->
                    video?.copy(fromMs = editAction.fromMs, toMs = editAction.toMs)
                }
                // Clears the GIF path, so a later preview that passes the early-return check
                // rebuilds the GIF.
                thumbnailPathState.value = null
            }
            is ThumbnailAction.GenerateFrames -> job?.invokeOnCompletion {
                generateTimelineThumbnails(editAction)
            }
        }
    }

    private var clips = emptyList<TemplateClip>()

    // Start from an empty preview state
    init {
        thumbnailVideoState.value = null
        timelineThumbnailsState.value = emptyList()
        job?.cancel()
    }

    private fun generateTimelineThumbnails(action: ThumbnailAction.GenerateFrames) {
        scope.launch(Dispatchers.IO) {
            // Stops silently if no exported video or file path exists yet.
            val video = thumbnailVideoState.value ?: return@launch
            val videoPath = video.filePath ?: return@launch
            // With a 10000 ms duration and 5 frames the interval is 2000, giving timestamps 0,
            // 2000, 4000, 6000 and 8000.
            val interval = templatePlayer.duration.first().toMillis() / action.numberOfFrames
            val timestamps = (0 until action.numberOfFrames)
                .map { position -> interval.toInt() * position }
            val frames = thumbnailGenerator.generateFrames(
                videoPath,
                action.widthPx,
                action.heightPx,
                timestamps
            )
            timelineThumbnailsState.update { frames }
        }
    }

    private fun generateLowResPreview(editingFolder: EditingFolder2) {
        val newClips = modelAdapter.clips.value
        // Clips count as unchanged when their thumbnail URLs match in the same order.
        val same = clips.map { it.thumbnailUrl } == newClips.map { it.thumbnailUrl }
        // Skips while an export is running, or when a video already exists for the same clips.
        if (job?.isActive == true || (thumbnailVideoState.value != null && same)) return
        // Stored after the early return, so the next call compares against the clips last exported.
        clips = newClips
        job?.cancel()
        this.job = scope.launch(Dispatchers.IO) {
            if (thumbnailPathState.value == null || !same) {
                thumbnailPathState.emit(null)
                // Generate GIF frames
                val frames = templatePlayer.extractFrames((1..10).map { it * 100 })
                val gifPath = gifComposer.convert(frames, editingFolder.gif())
                thumbnailPathState.value = gifPath
            }
            // Observers of thumbnailVideo see null during the export, while uiModel keeps its last
            // value.
            thumbnailVideoState.emit(null)
            // Export the low quality preview video
            val response = templatePlayer.exportProject(
                exportOption = TemplateExportOption.ThumbnailPreview(TemplateQuality.LOW),
                editingFolder = editingFolder,
                uploadProgress = {}
            ) as FilePathSelection.Single
            // Falls back to a 0..1000 ms range when no range is present.
            thumbnailVideoState.update { thumbnailVideo ->
                ThumbnailVideo(
                    filePath = response.filePath,
                    fromMs = thumbnailVideo?.fromMs ?: 0,
                    toMs = thumbnailVideo?.toMs ?: 1000
                )
            }
        }
    }

    private fun release() {
        // Resets the player and drops the job, so GenerateFrames does nothing until a new preview
        // starts.
        templatePlayer.prepare()
        job?.cancel()
        job = null
    }

    /**
     * The caller supplies the coroutine scope, and the other dependencies are injected.
     */
    @AssistedFactory
    interface ThumbnailManagerFactory {
        fun create(scope: CoroutineScope): ThumbnailManager
    }
}
