/*
 * Builds the thumbnail chooser's UI state from the draft adapter's clip, duration and aspect flows
 * and from a low-res preview export. When the chooser is dismissed, the current draft is exported
 * as a preview video, and its path is stored with a window that starts at the saved thumbnail
 * time; until then, the first clip's path stands in as an image. Actions move that window, save
 * its start back to the adapter, or sample timeline frames from the preview file once the export
 * job has finished. The `job` and `draft` fields are shared by these paths, and any emission of
 * the clip flow clears the preview and the frames and cancels the job.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.thumbnail

import android.graphics.Bitmap
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.ve.editor.clip.getMaxDimension
import com.ixdenex.android.editor.ve.editor.export.VEExporter
import exporting.ExportDraftConfig
import exporting.ExportOption
import exporting.ExportParams
import exporting.ExportResult
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Thumbnail generation and UI state manager
 */
class ThumbnailStateManager @AssistedInject constructor(
    private val exporter: VEExporter,
    private val draftAdapter: DraftAdapter,
    @Assisted private val scope: CoroutineScope
) {

    /**
     * Null means no exported preview exists, so thumbnailPreview falls back to the first clip's
     * image path.
     */
    private val previewState = MutableStateFlow<ThumbnailState.Video?>(null)
    private val timelineThumbnails = MutableStateFlow(emptyList<Bitmap>())

    /**
     * Holds the latest preview export; GenerateFrames waits on it, and Cancel and clip changes
     * cancel it.
     */
    private var job: Job? = null

    /**
     * The draft last sent for export, compared with a freshly built draft so an unchanged draft is
     * not exported twice.
     */
    private var draft: Draft? = null

    val thumbnailPreview =
        combine(
            previewState,
            draftAdapter.getClipsFlow()
        ) { preview, clips ->
            preview ?: ThumbnailState.Image(
                clips.firstOrNull()?.localSanitizedCopyOrStandardUrl ?: ""
            )
        }

    /**
     * distinctUntilChanged suppresses a model equal to the previous one when any source re-emits.
     */
    val uiModel =
        combine(
            thumbnailPreview,
            timelineThumbnails,
            draftAdapter.getDurationFlow(),
            draftAdapter.aspectRatio
        ) { preview, timeline, duration, aspect ->
            ThumbnailChooserUiModel(preview, timeline, aspect, duration, true)
        }.distinctUntilChanged()

    /**
     * Both bounds fall back to a 0 to 1000 ms window while no preview exists.
     */
    val previewStartMs: Long
        get() = previewState.value?.fromMs ?: 0

    val previewEndMs
        get() = previewState.value?.toMs ?: 1000

    init {
        // Reset if the selected clips changed
        draftAdapter.getClipsFlow().onEach {
            previewState.value = null
            timelineThumbnails.value = emptyList()
            job?.cancel()
        }.launchIn(scope)
    }
    fun onEditAction(editAction: ThumbnailChooserAction) {
        when (editAction) {
            is ThumbnailChooserAction.AdjustFrame -> {
                // update keeps null as null, so adjustments made before an export finishes are
                // dropped.
                previewState.update {
                    it?.copy(
                        toMs = editAction.toMs,
                        fromMs = editAction.fromMs
                    )
                }
            }
            is ThumbnailChooserAction.GenerateFrames -> {
                // invokeOnCompletion runs the handler right away if the job has already completed,
                // and otherwise runs it once the job finishes or is cancelled.
                job?.invokeOnCompletion {
                    generateTimelineThumbnails(editAction)
                }
            }
            is ThumbnailChooserAction.Save -> {
                // Only the window's start is persisted; the end is derived again on the next
                // export.
                draftAdapter.setThumbnailStartTime(previewStartMs)
            }
            ThumbnailChooserAction.Cancel -> cancelLowResPreview()
            ThumbnailChooserAction.Dismiss -> generateLowResPreview()
        }
    }

    private fun generateTimelineThumbnails(action: ThumbnailChooserAction.GenerateFrames) {
        scope.launch {
            val filePath = previewState.value?.filePath ?: return@launch
            // Integer division gives even spacing, e.g. a 10000 ms draft with 4 frames gives 2500
            // ms steps and samples at 0, 2500, 5000 and 7500 ms.
            val timeRangeMs = draftAdapter.getDuration().toMillis() / action.numberOfFrames
            val ms = mutableListOf<Int>()

            repeat(action.numberOfFrames) {
                ms.add(timeRangeMs.toInt() * it)
            }

            val file = File(filePath)
            val thumbnails = exporter.generateFrames(file, ms, action.widthPx, action.heightPx)

            timelineThumbnails.update { thumbnails }
        }
    }

    private fun generateLowResPreview() {
        val currentDraft = draftAdapter.buildDraft()

        // If the preview is currently updating or the cached preview is of the current draft, skip
        if (job?.isActive == true) return
        if (previewState.value != null && currentDraft == draft) return

        job?.cancel()
        job = scope.launch {
            // Clearing first makes the UI show the clip image while the export runs.
            previewState.emit(null)
            draft = currentDraft

            draft?.let {
                val result = exporter.export(
                    draftConfigParams = ExportDraftConfig(
                        folderName = it.clipMetadata.ixdenexName,
                        duration = Duration.ofMillis(it.duration),
                        dimension = it.clips(true).getMaxDimension()
                    ),
                    params = ExportParams(option = ExportOption.Preview),
                    onProgress = { }
                ) as ExportResult.Single
                previewState.update {
                    ThumbnailState
                        .Video(
                            filePath = result.filePath,
                            toMs = (draftAdapter.getThumbnailStartTime() + 1000).coerceAtMost(draftAdapter.getDuration().toMillis()),
                            fromMs = draftAdapter.getThumbnailStartTime()
                        )
                }
            }
        }
    }

    private fun cancelLowResPreview() {
        // Nulling the reference makes a later GenerateFrames schedule nothing until a new export
        // starts.
        job?.cancel()
        job = null
    }

    @AssistedFactory
    interface Factory {
        /**
         * The supplied scope owns the clip-reset collector and every coroutine this class
         * launches.
         */
        fun create(scope: CoroutineScope): ThumbnailStateManager
    }
}
