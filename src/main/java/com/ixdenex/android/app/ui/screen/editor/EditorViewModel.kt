/*
 * Holds the video editor's screen state by wiring many injected state managers together, starting
 * playback from a draft kept in saved state, saving the current draft back there, and building the
 * upload request for export. Managers that need a coroutine scope are made lazily from factories,
 * so each is built once, on first access. Errors that reach the shared exception handler are
 * logged and pushed to the error manager through the callback set in init. The draft properties
 * rebuild a draft from the adapter on every read.
 */
package com.ixdenex.android.app.ui.screen.editor

import analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.data.editor.EditorVersion
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.app.model.pojo.UploadRequest
import com.ixdenex.android.app.ui.screen.editor.manager.clips.ClipsUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.draft.DraftMetadataEditor
import com.ixdenex.android.app.ui.screen.editor.manager.draft.SaveDraftManager
import com.ixdenex.android.app.ui.screen.editor.manager.duration.DurationUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.export.ExportManager
import com.ixdenex.android.app.ui.screen.editor.manager.filters.FilterUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.gesture.PreviewGestureUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.music.trim.MusicTrimUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.progress.ProgressUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.size.SizeUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.ui.ErrorUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.volume.VolumeUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.draft.ProjectInitializer
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineStateManager
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.domainEditor.ErrorHandlerHolder
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.mvvm.BaseViewModel
import app.analytics.events.IxdenexEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import logging.Logger
import editor.toolbar.EditorToolbarViewModel
import app.upload.request.buildUploadRequest
import app.user.currentUserId
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class EditorViewModel @Inject constructor(
    private val projectInitializer: ProjectInitializer,
    private val draftAdapter: DraftAdapter,
    val clipsManager: ClipsUiStateManager,
    val editClipManager: EditClipUiStateManager,
    val toolbarManager: EditorToolbarViewModel,
    val metaDataManager: DraftMetadataEditor,
    val sizeManager: SizeUiStateManager,
    val textManager: TextUiStateManager,
    val filterManager: FilterUiStateManager,
    val previewManager: PreviewUiStateManager,
    val stickerManager: StickerUiStateManager,
    val previewGestureUiStateManager: PreviewGestureUiStateManager,
    val musicTrimManager: MusicTrimUiStateManager,
    val durationManager: DurationUiStateManager,
    val errorManager: ErrorUiStateManager,
    val previewDimensionProvider: PreviewDimensionProvider,
    val exceptionHandler: ErrorHandlerHolder,
    val fontListProvider: FontListProvider,
    private val progressManagerFactory: ProgressUiStateManager.Factory,
    private val volumeManagerFactory: VolumeUiStateManager.VolumeUiStateManagerFactory,
    private val thumbnailStateManagerFactory: ThumbnailStateManager.Factory,
    private val musicUiStateManagerFactory: MusicUiStateManager.Factory,
    private val timelineStateManagerFactory: TimelineStateManager.TimelineStateManagerFactory,
    private val exportManagerFactory: ExportManager.ExportManagerFactory,
    private val saveDraftManagerFactory: SaveDraftManager.Factory,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel<Unit>() {

    private val isFromRemix = savedStateHandle.get<Boolean>("from_remix") ?: false
    // Adding the exception handler to viewModelScope sends uncaught failures of coroutines
    // launched here to the onError callback set in init instead of crashing.
    val scope = viewModelScope + exceptionHandler.exceptionHandler

    /** The editor's coroutine context (its error handler), which screens add to the view updates they launch. */
    val coroutineConfig = CoroutineConfig(exceptionHandler.exceptionHandler)
    // The thumbnail, music and progress managers get the handler-equipped scope, while the
    // timeline, export, save-draft and volume managers below get plain viewModelScope.
    val thumbnailManager by lazy { thumbnailStateManagerFactory.create(scope) }
    val musicManager by lazy { musicUiStateManagerFactory.create(scope) }
    val timelineManager by lazy { timelineStateManagerFactory.create(viewModelScope) }
    val exportManager by lazy { exportManagerFactory.create(viewModelScope) }
    val saveDraftManager by lazy { saveDraftManagerFactory.create(viewModelScope) }
    val volumeManager by lazy { volumeManagerFactory.create(viewModelScope) }
    val progressManager by lazy { progressManagerFactory.create(scope) }

    // Calls buildDraft on each read, so draftMetadata also builds a whole draft every time it is
    // read.
    val draft: Draft get() = draftAdapter.buildDraft()
    val draftMetadata: Draft.Metadata get() = draft.metadata

    init {
        // Every error that reaches the handler is logged and passed to the error manager, so
        // screens can show it.
        exceptionHandler.setOnError {
            Logger.error(it)
            errorManager.pushError(it)
        }
    }

    // Launches with the handler and returns the Job; if no draft is stored under the draft key, it
    // returns at once and never sets the preparing flag.
    fun initPlayback(shouldPlayAfterInit: Boolean) = viewModelScope.launch(exceptionHandler.exceptionHandler) {
        val draft: Draft = savedStateHandle.get<Draft>("draft") ?: return@launch
        // A missing flag means the draft is treated as new.
        val isNewDraft = savedStateHandle.get<Boolean>("is_new_draft") ?: true
        previewManager.setPreparing(true)
        // The finally block clears the preparing flag even if initialize throws; the exception
        // then goes to the handler and the Play action below is skipped.
        try {
            projectInitializer.initialize(draft, isNewDraft)
        } finally {
            previewManager.setPreparing(false)
        }
        if (shouldPlayAfterInit) {
            previewManager.handleAction(PreviewAction.Play())
        }
    }

    // Stores the current draft under the same draft key that initPlayback reads, so a recreated
    // view model starts from this snapshot; this coroutine is launched without the exception
    // handler.
    fun saveState() = viewModelScope.launch {
        val draft: Draft = draftAdapter.buildDraft()
        savedStateHandle["draft"] = draft
    }

    // Fills the export fields of a freshly built draft, wraps it with the file paths and
    // selections in a VideoUploadRequest, tracks an upload event, and returns that request.
    fun buildUploadRequest(
        caption: String,
        isPrivate: Boolean,
        isSaveToGallery: Boolean,
        selectedCategories: List<IxdenexCategory>,
        selectedChannels: List<UGChannel>,
        videoExportedUrl: String,
        previewFilePath: String,
        imageFilePath: String,
        editorVersion: EditorVersion,
    ): VideoUploadRequest {
        val draft = draftAdapter.buildDraft()
        draft.exportMetadata.apply {
            this.caption = caption
            this.isPrivate = isPrivate
            this.saveToGallery = isSaveToGallery
            // Categories whose name is null are skipped, and names are appended to whatever the
            // list already holds; for example A, an unnamed category and B add "A" and "B".
            categories.addAll(selectedCategories.filter { it.name != null }.map { it.name!! })
        }

        // The channel and category lists are copied into new ArrayLists, so later changes to the
        // caller's lists do not reach the request.
        val uploadRequest =
            VideoUploadRequest(
                projectSource = draft,
                videoExportedUrl = videoExportedUrl,
                previewFilePath = previewFilePath,
                imageFilePath = imageFilePath,
                selectedChannels = ArrayList(selectedChannels),
                selectedCategories = ArrayList(selectedCategories),
                editorType = editorVersion.value
            )

        // This built request is used only so its data, cast to Video, can go into the analytics
        // event.
        val request: UploadRequest<Video> = uploadRequest.buildUploadRequest()

        Analytics.getEventTrackers().track(
            IxdenexEvent.Upload(
                currentUserId(),
                draft,
                request.data as Video
            )
        )
        // The caller gets the VideoUploadRequest, not the UploadRequest built from it.
        return uploadRequest
    }

}
