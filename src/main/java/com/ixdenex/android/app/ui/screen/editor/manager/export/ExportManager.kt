/*
 * Runs a video export in the caller's coroutine scope and reports it through three state flows.
 * export builds a draft and exports the whole project. For Multi or Thumbnail options within the
 * atomic clips limit, it then also exports per-clip pieces, mapping both phases onto one progress
 * scale. Success caches the draft and publishes a result, while an uncaught failure reaches the
 * error flow via a custom handler. cancel stops the last launched job and clears progress and
 * error but not result.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.export

import com.ixdenex.android.app.data.editor.WatermarkGenerator
import com.ixdenex.android.app.data.editor.isWithinAtomicClipsLimit
import com.ixdenex.android.domain.entity.camera.CameraConfig
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.ve.editor.clip.ClipEditor
import com.ixdenex.android.editor.ve.editor.clip.getMaxDimension
import com.ixdenex.android.editor.ve.editor.clip.ClipTimelineMapper
import com.ixdenex.android.editor.ve.editor.core.EditorCoreApi
import com.ixdenex.android.editor.ve.editor.export.VEExporter
import java.time.Duration
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import exporting.ExportDraftConfig
import exporting.ExportOption
import exporting.ExportParams
import app.data.store.LocalDataSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class ExportManager @AssistedInject constructor(
    private val exporter: VEExporter,
    private val editorCore: EditorCoreApi,
    private val draftAdapter: DraftAdapter,
    private val watermarkGenerator: WatermarkGenerator,
    private val clipMapper: ClipTimelineMapper,
    private val clipEditor: ClipEditor,
    private val cache: LocalDataSource,
    @Assisted private val scope: CoroutineScope
) {
    /**
     * Most recently launched export job; cancel acts only on this one.
     */
    private var job: Job? = null

    /**
     * Null means no export is running; set back to null on completion and by resetState.
     */
    val progress: MutableStateFlow<Int?> = MutableStateFlow(null)

    val result: MutableStateFlow<ExportManagerResult?> = MutableStateFlow(null)

    val error: MutableStateFlow<ExportManagerError?> = MutableStateFlow(null)

    fun export(
        option: ExportOption,
        thumbnailPreviewStartMs: Long,
        thumbnailPreviewEndMs: Long
    ) = scope.launch(ExportManagerExceptionHandler()) {
        val draft = draftAdapter.buildDraft()
        val clips = draft.clips(true)

        // When the summed clip durations exceed the draft duration, the draft's clip list is
        // handed back to the clip editor before exporting.
        if (exceedsDuration()) {
            clipEditor.replaceClips(clips)
        }

        val hasAtomicClips = isWithinAtomicClipsLimit(clips.size)
                && (option is ExportOption.Multi || option is ExportOption.Thumbnail)
        // share of the overall progress taken by the project export
        val slice = if (hasAtomicClips) 0.6f else 1.0f

        val watermark = watermarkGenerator.getWatermark(
            cameraConfig = CameraConfig.generate(draft.aspectRatio)
        )
        val params = ExportParams(
            watermarkData = watermark,
            thumbnailStartMs = thumbnailPreviewStartMs,
            thumbnailEndMs = thumbnailPreviewEndMs,
            option = option
        )

        val draftConfig = ExportDraftConfig(
            folderName = draft.clipMetadata.ixdenexName,
            duration = draft.actualDurationDuration,
            dimension = draft.clips(true).getMaxDimension()
        )
        // With slice 0.6 a project percent of 50 yields progress 30; without atomic clips slice is
        // 1.0 and the percent passes through unchanged.
        val projectExportResult = exporter.export(draftConfig, params) { percent ->
            progress.value = (percent * slice).toInt()
        }

        if (hasAtomicClips) {
            val atomicClips = clipMapper.buildAtomicClips(draft)
            exporter.exportClips(draft.clipMetadata.ixdenexName, atomicClips) { percent ->
                timber.log.Timber.Forest.d("onProgress: $percent")
                // Maps the second phase above the first: with slice 0.6, percent 50 gives
                // 50*0.4+60 = 80, capped at 100.
                progress.value = (percent * (1.0f - slice) + (slice * 100.0f)).coerceAtMost(100.0f).toInt()
            }
        }
        // Reached only if both exports return without throwing; otherwise the exception handler
        // emits an error instead.
        cache.saveDraft(draft) // update cache draft
        result.value = ExportManagerResult(projectExportResult, draft)

        progress.value = null
    }.also {
        job = it
    }

    fun isTooShort(): Boolean {
        // Sums the assigned durations of the current clips; a total of exactly 3000 does not count
        // as too short.
        return draftAdapter.getClipsFlow().value.fold(0L) { acc, clip ->
            acc + clip.assignedDuration
        } < 3000L
    }

    fun exceedsDuration(): Boolean {
        // Compares the summed assigned durations with the draft duration in milliseconds; an equal
        // total does not exceed.
        return draftAdapter.getClipsFlow().value.fold(0L) { acc, clip ->
            acc + clip.assignedDuration
        } > draftAdapter.getDurationFlow().value.toMillis()
    }

    fun getDraftDuration(): Duration {
        return draftAdapter.getDurationFlow().value
    }

    fun stopEditing() {
        editorCore.release()
    }

    fun cancel() {
        job?.cancel()
        job = null
        resetState()
    }

    fun resetState() {
        progress.value = null
        error.value = null
    }

    /**
     * Dagger provides every other constructor dependency; only the coroutine scope comes from the
     * caller.
     */
    @AssistedFactory
    fun interface ExportManagerFactory {

        fun create(scope: CoroutineScope): ExportManager
    }

    private fun emitError(throwable: Throwable) {
        // Builds a new draft at failure time, so it reflects the adapter's state then, not
        // necessarily the exported one.
        error.value = ExportManagerError(throwable, draftAdapter.buildDraft())
    }

    /**
     * Inner so it can call emitError; installed on the launched coroutine so uncaught export
     * exceptions land in the error flow.
     */
    private inner class ExportManagerExceptionHandler : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            emitError(exception)
        }
    }
}
