/*
 * Drives the template editor screen: it reads the TemplateData passed in saved state, keeps clip
 * selection in step with preview playback, swaps media, and exports the result for upload.
 * initPlayback must be given a surface before anything plays. While the preview plays, a flow that
 * combines progress and playing state, collected on the main dispatcher, selects the matching
 * clip. updateMedia replaces entries in templateData and inserts a clip for the current selection.
 * export chooses a quality, runs the export manager, enqueues an upload through the worker manager
 * and reports progress, completion or failure as ExportState effects.
 */
package com.ixdenex.android.app.ui.screen.template.editor

import android.view.SurfaceView
import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.EventDispatcher
import app.analytics2.TemplateEditingEvent
import app.event2.OneTimeEvent
import app.storage.DefaultFileManager
import app.util2.DateUtils as DateFormatter
import com.ixdenex.android.app.data.editor.EditorVersion
import com.ixdenex.android.app.data.services.upload.TemplateInfo
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.editor.manager.ui.ErrorUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.ClipPreviewUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.ClipAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.TextUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.ToolbarManager
import com.ixdenex.android.app.ui.screen.template.export.TemplateExportManager
import com.ixdenex.android.app.ui.screen.template.export.UploadTemplatePayload
import com.ixdenex.android.app.ui.screen.template.export.thumbnailchooser.ThumbnailManager
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.social.template.TemplateData
import com.ixdenex.android.domain.entity.social.template.TemplateMedia
import com.ixdenex.android.domain.entity.social.template.toAnalyticsString
import com.ixdenex.android.editor.domainEditor.ErrorHandlerHolder
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.template.domain.data.TemplateQuality
import com.ixdenex.android.template.domain.editor.initializer.TemplateProjectInitializer
import com.ixdenex.android.template.domain.file.editing.EditingFolder2
import com.ixdenex.android.template.domain.file.editing.createEditingFolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import logging.Logger
import dispatchers.DispatcherProvider
import template.editing.toTemplate
import template.editing.toTemplateClip
import template.editing.TemplateExportOption
import template.editing.TemplateExportParams
import template.editing.TemplateFileSet
import upload.UploadEvent
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class TemplateEditorViewModel @Inject constructor(
    val toolbarManager: ToolbarManager,
    val editClipManager: EditClipUiStateManager,
    val clipPreviewManager: ClipPreviewUiStateManager,
    val textManager: TextUiStateManager,
    val exportManager: TemplateExportManager,
    val errorManager: ErrorUiStateManager,
    private val templateProjectInitializer: TemplateProjectInitializer,
    private val uploadIxdenex: UploadIxdenexWorkerManager,
    private val thumbnailManagerFactory: ThumbnailManager.ThumbnailManagerFactory,
    private val fileManager: DefaultFileManager,
    private val exceptionHandler: ErrorHandlerHolder,
    private val dispatcher: DispatcherProvider,
    private val eventTrackerGroup: EventDispatcher,
    saveState: SavedStateHandle,
    previewManagerFactory: PreviewUiStateManager.Companion.Factory
) : BaseViewModel<ExportState>() {

    /**
     * The !! throws during construction when "template_data" is missing from saved state, so the
     * screen must be opened with that argument. Only updateMedia replaces the value, and
     * initPlayback and the upload request read whatever is current.
     */
    var templateData: TemplateData = saveState.get<TemplateData>("template_data")!!
        private set

    /**
     * Adds the holder's exception handler to viewModelScope's context, so coroutines that the
     * preview and thumbnail managers start here are cancelled with the ViewModel and pass their
     * errors to that handler.
     */
    val scope = CoroutineScope(viewModelScope.coroutineContext + exceptionHandler.exceptionHandler)

    /**
     * The lazy delegate is first touched by the combine in init, so in practice the preview
     * manager is created during construction.
     */
    val previewManager by lazy {
        previewManagerFactory.create(scope)
    }

    val thumbnailManager by lazy {
        thumbnailManagerFactory.create(scope)
    }

    /**
     * Created on first use, normally the first export, and then reused by later exports from this
     * ViewModel. The project id appends the current time, down to fractions of a second, to a
     * fixed prefix.
     */
    val editingFolder: EditingFolder2 by lazy {
        fileManager.createEditingFolder(
            projectId = "Template_Ixdenex_" + DateFormatter.format(
                "dd-MMM-yyyy-HHmmssSS"
            )
        )
    }

    /**
     * Posted only when playback moves the selection to another clip while the editor tab is
     * showing. The OneTimeEvent wrapper lets an observer act on it once.
     */
    private val mutableEvent = MutableLiveData<OneTimeEvent<Unit>>()
    val event: LiveData<OneTimeEvent<Unit>> = mutableEvent

    init {
        // Errors reaching the shared handler are only logged; the export path catches its own
        // failures, so they do not get here.
        exceptionHandler.setOnError {
            Logger.error(it)
        }

        // While playing, select the clip that contains the current playback position
        combine(
            previewManager.progress,
            previewManager.playingState
        ) { progressState, playing ->
            if (!playing) return@combine
            // The match uses a half-open range, [startTime, endTime). With clips 0–1000 and
            // 1000–2000, progress 1000 selects the second clip. The block returns when the clip
            // list is null or no clip covers the position.
            val clip = editClipManager.templateClips.first()?.find {
                progressState.progress >= it.startTime &&
                        progressState.progress < it.endTime
            } ?: return@combine
            // Comparing fragment ids means repeated progress ticks inside the same clip neither
            // dispatch a selection nor post an event again.
            val currentSelected = editClipManager.selectedClip.value?.fragment?.id
            if (currentSelected != clip.fragmentId) {
                // The toolbar tab is read before the selection is dispatched, so the event check
                // below sees the tab as it was when the clip changed.
                val toolbarUiState =
                    this@TemplateEditorViewModel.toolbarManager.state.value.editorToolbar
                // If no clip is found for the fragment id, nothing is dispatched, but the event
                // can still be posted.
                editClipManager.findClipByFragmentId(clip.fragmentId)?.let {
                    editClipManager.dispatchClipAction(
                        ClipAction.SetSelected(it)
                    )
                }
                if (toolbarUiState == ToolbarManager.EditorToolbar.EditorTab) {
                    mutableEvent.postValue(OneTimeEvent(Unit))
                }
            }
        }.launchIn(CoroutineScope(viewModelScope.coroutineContext + dispatcher.main))

        // Tracked once for each ViewModel instance, with the template's id, category string and
        // title.
        eventTrackerGroup.track(
            TemplateEditingEvent.LandOnEditor(
                id = templateData.id,
                category = templateData.categories.toAnalyticsString(),
                templateName = templateData.title
            )
        )
    }

    /**
     * Returns once the request is enqueued; the upload itself runs later as worker-managed work.
     */
    private suspend fun uploadIxdenex(
        payload: UploadTemplatePayload,
        exportedVideoPath: String,
        previewFilePath: String,
        imageFilePath: String
    ) {
        val videoUploadRequest = buildVideoUploadRequest(
            payload = payload,
            exportedVideoPath = exportedVideoPath,
            previewFilePath = previewFilePath,
            imageFilePath = imageFilePath
        )
        // Both export branches call this before emitting Completed, so a failure here is reported
        // as Failed.
        uploadIxdenex.enqueue(
            UploadIxdenexWorkerManager.Parameters(request = videoUploadRequest)
        )
    }

    /**
     * Builds the Draft and the upload request and records the upload analytics event as a side
     * effect.
     */
    private fun buildVideoUploadRequest(
        payload: UploadTemplatePayload,
        exportedVideoPath: String,
        previewFilePath: String,
        imageFilePath: String
    ): VideoUploadRequest {
        // The same copied list feeds the draft's category names and the request's
        // selectedCategories.
        val selectedCategories = ArrayList(payload.categories)
        val uploadDraft = Draft().apply {
            metadata.sourceType = Draft.Metadata.SourceType.TEMPLATE
            exportMetadata.caption = payload.caption
            exportMetadata.isPrivate = payload.isPrivate
            exportMetadata.saveToGallery = payload.saveToGallery
            // Categories whose name is null are left out of the draft's names but stay in
            // selectedCategories.
            exportMetadata.categories.addAll(selectedCategories.mapNotNull { category -> category.name })
        }

        // The event is tracked while the request is built, before it is enqueued. Channels with a
        // null id are left out of channelIds here but kept in selectedChannels.
        Analytics.getEventTrackers().track(
            event = UploadEvent.Upload(
                draft = uploadDraft,
                channelIds = payload
                    .channels
                    .mapNotNull { channel -> channel.id }
            )
        )
        // templateData.id fills both templateInfo and magicTemplateId, and the request uses the
        // templateData current at export time.
        return VideoUploadRequest(
            projectSource = uploadDraft,
            templateInfo = TemplateInfo(
                templateData.id,
                templateData.title,
                templateData.categories.toAnalyticsString()
            ),
            videoExportedUrl = exportedVideoPath,
            previewFilePath = previewFilePath,
            imageFilePath = imageFilePath,
            magicTemplateId = templateData.id,
            selectedChannels = ArrayList(payload.channels),
            selectedCategories = selectedCategories,
            editorType = EditorVersion.TEMPLATE.value
        )
    }

    /**
     * The template is built from the current templateData, so a call made after updateMedia plays
     * the replaced media. Failures go to the handler, which logs them.
     */
    fun initPlayback(surfaceView: SurfaceView) {
        Logger.info("State: initPlayback")
        viewModelScope.launch(exceptionHandler.exceptionHandler + dispatcher.main) {
            templateProjectInitializer.initialize(
                surfaceView = surfaceView,
                template = templateData.toTemplate()
            )
        }
    }

    fun updateMedia(templateMedia: TemplateMedia) {
        // Every entry with the same materialId is replaced. If none match, the list is unchanged
        // but a clip can still be inserted below.
        val updatedList = templateData.mediaList.map {
            if (it.materialId == templateMedia.materialId) {
                templateMedia
            } else {
                it
            }
        }
        templateData = templateData.copy(
            mediaList = updatedList
        )
        // The new clip takes the selected clip's start and end, so its timing in the sequence
        // stays the same. With no selection, only templateData changes.
        editClipManager.selectedClip.value?.let {
            editClipManager.dispatchClipAction(
                ClipAction.Insert(
                    templateMedia.toTemplateClip(
                        startTime = it.startTime,
                        endTime = it.endTime
                    )
                )
            )
        }
    }


    fun export(payload: UploadTemplatePayload) {
        try {
            // A null user, or a user who is not verified, gets NORMAL quality.
            val quality = if (getCurrentUser()?.isVerified == true) {
                TemplateQuality.HIGH
            } else {
                TemplateQuality.NORMAL
            }
            // Saving to the gallery always writes the local file at HIGH quality, while the
            // uploaded file follows the user-based quality. Otherwise only the upload file is
            // produced.
            val exportOption = if (payload.saveToGallery) {
                TemplateExportOption.Full(
                    localFileQuality = TemplateQuality.HIGH,
                    uploadFileQuality = quality
                )
            } else {
                TemplateExportOption.UploadOnly(
                    quality = quality
                )
            }
            // Touching editingFolder here creates the folder on the first export.
            val exportParams = TemplateExportParams(
                editingFolder = editingFolder,
                option = exportOption,
                thumbnailStartMs = payload.previewStartMs,
                thumbnailEndMs = payload.previewEndMs,
            )
            viewModelScope.launch(exceptionHandler.exceptionHandler + dispatcher.main) {
                try {
                // The export manager passes progress to the callback, and each value becomes an
                // Exporting effect.
                val fileSet = exportManager.export(exportParams) {
                    emitEffect { ExportState.Exporting(it) }
                }

                when (fileSet) {
                    is TemplateFileSet.Full -> {
                        uploadIxdenex(
                            payload = payload,
                            exportedVideoPath = fileSet.uploadFilePath,
                            previewFilePath = fileSet.gifPreviewFilePath,
                            imageFilePath = fileSet.imageFilePath,
                        )
                        // Completed is emitted only after the upload work has been enqueued.
                        emitEffect { ExportState.Completed }
                    }
                    is TemplateFileSet.Thumbnail -> {

                    }
                    is TemplateFileSet.UploadOnly -> {
                        // For an upload-only export, the static preview file is sent as the image.
                        uploadIxdenex(
                            payload = payload,
                            exportedVideoPath = fileSet.uploadFilePath,
                            previewFilePath = fileSet.gifPreviewFilePath,
                            imageFilePath = fileSet.staticPreviewFilePath,
                        )
                        emitEffect { ExportState.Completed }
                    }
                }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that clearing the ViewModel stops the export
                    // instead of reporting Failed.
                    throw e
                } catch (e: Throwable) {
                    // Any other failure during export or enqueueing becomes a Failed effect rather
                    // than reaching the shared handler.
                    emitEffect { ExportState.Failed }
                }
            }
        } catch (e: Throwable) {
            // Catches failures raised before the coroutine starts, such as while building the
            // export options or creating the editing folder.
            emitEffect { ExportState.Failed }
        }
    }


}
