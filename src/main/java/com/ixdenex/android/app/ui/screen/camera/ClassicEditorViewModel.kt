/*
 * Backs a full-screen video editor screen: it keeps one state flow per option panel (duration,
 * aspect ratio, text, music) and exposes each as LiveData. User actions arrive through the trigger
 * overloads and are forwarded to FullScreenEditor, and each edit is recorded as a TimelineState in
 * an EditSnapshotManager. Which panel is open lives in editorState. Moving from one open panel to
 * another goes through confirmEditorChanges: it either collapses the panel and opens the pending
 * one, or emits ConfirmData, which the screen answers with handleConfirmData or
 * handleConfirmCancel. The expected order is loadDraft, then initializeEditorPlayback, whose
 * completion callback starts the flow collection. The init block restores the three flags that
 * saveStateToHandle writes, and the trailing regions are thin delegates for two screens.
 */
package com.ixdenex.android.app.ui.screen.camera

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.data.store.LocalDataSource
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.data.editor.EditorVersion
import com.ixdenex.android.app.data.editor.WatermarkGenerator
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorEvent
import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorNavigation
import com.ixdenex.android.app.ui.screen.classicEditor.ConfirmData
import com.ixdenex.android.app.ui.screen.classicEditor.EditSnapshotManager
import com.ixdenex.android.app.ui.screen.classicEditor.ViewEventLiveData
import com.ixdenex.android.app.ui.screen.classicEditor.options.aspectRatio.AspectRatioAction
import com.ixdenex.android.app.ui.screen.classicEditor.options.aspectRatio.AspectRatioOptions
import com.ixdenex.android.app.ui.screen.classicEditor.options.aspectRatio.AspectRatioState
import com.ixdenex.android.app.ui.screen.classicEditor.options.duration.DurationAction
import com.ixdenex.android.app.ui.screen.classicEditor.options.duration.DurationOptions
import com.ixdenex.android.app.ui.screen.classicEditor.options.duration.DurationState
import com.ixdenex.android.app.ui.screen.classicEditor.options.editClip.EditClipAction
import com.ixdenex.android.app.ui.screen.classicEditor.options.editClip.EditClipOptions
import com.ixdenex.android.app.ui.screen.classicEditor.options.music.MusicAction
import com.ixdenex.android.app.ui.screen.classicEditor.options.music.MusicOptionState
import com.ixdenex.android.app.ui.screen.classicEditor.options.music.MusicOptions
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.TextEditType
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.TextEditorAction
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.TextOptions
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.TextState
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.Filter
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.editor.api.editor.FullScreenEditor
import com.ixdenex.android.editor.api.textPaster.PasterWithTextView
import app.event2.OneTimeEvent as Event
import app.event2.postEvent as sendEvent
import editor.filters.FilterProvider as ColorFiltersProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import texteditor.TextEditor as TextPasterController
import preview.PreviewView
import storage.FileManager
import timeline.TimelineState
import tracking.ColorAnalytics
import app.upload.request.buildUploadRequest

/**
 * Passes the same editor, watermark generator, file manager and cache to AbstractASVViewModel, and
 * implements the five option interfaces whose getters and trigger overloads follow.
 */
@HiltViewModel
class ClassicEditorViewModel @Inject constructor(
    private val savedStateHandler: SavedStateHandle,
    val videoEditor: FullScreenEditor,
    private val fileManager: FileManager,
    private val watermarkGenerator: WatermarkGenerator,
    private val cacheRepo: LocalDataSource,
    private val colorFiltersProvider: ColorFiltersProvider
) : AbstractASVViewModel(
    videoEditor,
    watermarkGenerator,
    fileManager,
    cacheRepo
), DurationOptions, AspectRatioOptions, TextOptions, MusicOptions, EditClipOptions {

    /**
     * Starts at 18 and is overwritten with the seconds of each DurationAction.Change by
     * updateEditorDurationAndUIStates.
     */
    var maxDuration = 18

    /**
     * Private sink for screen events, published read-only as viewEvents. Most events are sent with
     * postEvent, but AspectRatioChanging and RemixReady go through setEvent.
     */
    private val viewEventChannel = ViewEventLiveData()
    val viewEvents: LiveData<Event<List<ClassicEditorEvent>>> = viewEventChannel

    /**
     * Although lazy, it is created during construction, because the editSnapshotChangesEvent
     * initializer below already calls hasChangesFlow on it.
     */
    private val editSnapshotManager by lazy { EditSnapshotManager() }

    /** Whether playback is held while the editor is busy (set by lockPlayback/unlockPlayback). */
    val playbackLocked = MutableLiveData<Boolean>(false)

    /**
     * Each event carries the latest recorded TimelineState from confirmEditorChanges. The screen
     * replies with handleConfirmData to replay it or handleConfirmCancel to drop it.
     */
    private val mutableConfirmEvents = MutableLiveData<Event<ConfirmData>>()
    val confirmEvents: LiveData<Event<ConfirmData>> = mutableConfirmEvents

    /**
     * True only while the most recent TextEditorAction was StartTyping, since every other action
     * writes false. The Idle collector in initializeFlowCollection also clears it. While it is
     * true, confirmEditorChanges does nothing and isExportEnabled returns false.
     */
    private val textEditing = MutableStateFlow(false)

    /**
     * The panel currently open, with Idle meaning none. Only collapse and transitionEditorState
     * write it, plus the initial emit in initializeFlowCollection.
     */
    private val editorState = MutableStateFlow<ClassicEditorNavigation>(ClassicEditorNavigation.Idle)
    /**
     * The panel requested while another one was open. confirmEditorChanges opens it once nothing
     * is left to confirm and then sets it back to Idle.
     */
    private var pendingEditorState: ClassicEditorNavigation =
        ClassicEditorNavigation.Idle
    val navigationState: LiveData<ClassicEditorNavigation> = editorState.asLiveData()

    /**
     * True while there are recorded snapshot changes or text is being typed, so either one counts
     * as unsaved work.
     */
    val editSnapshotChangesEvent = combine(editSnapshotManager.hasChangesFlow(), textEditing) { edit, inputEdit ->
        edit || inputEdit
    }.asLiveData()

    /**
     * True only when the preview reports Playing and the Text panel is open at the same moment.
     */
    val shouldHidePauseOverlay =
        combine(videoEditor.playingStateFlow.map { it == FullScreenEditor.EditorPreviewPlayingState.Playing }, editorState) { isPlaying, navState ->
            isPlaying && navState is ClassicEditorNavigation.Text
        }.asLiveData()

    private val durationState = MutableStateFlow(DurationState())
    /**
     * The 100 ms debounce makes a burst of updates reach observers as one value. For example, a
     * DurationAction.Change writes selectedSeconds synchronously and again in the launched
     * updateEditorDurationAndUIStates, and observers see only the last value.
     */
    private val durationLiveData = durationState.debounce(100L).asLiveData()

    /**
     * Stays PORTRAIT until loadDraft replaces it with the draft's ratio.
     */
    private val aspectRatioState = MutableStateFlow(
        AspectRatioState(Media.AspectRatio.PORTRAIT)
    )
    private val aspectRatioLiveData = aspectRatioState.asLiveData()

    /**
     * Starts with no text until loadDraft or a text action sets a TextInfo.
     */
    private val textState: MutableStateFlow<TextState> = MutableStateFlow(TextState(null))
    private val textLiveData = textState.asLiveData()

    /**
     * Once initializeFlowCollection runs, every value, including the one already held, is handed
     * to videoEditor.addAudioClip.
     */
    private val musicState = MutableStateFlow(MusicOptionState(null))
    private val musicLiveData = musicState.asLiveData()

    /**
     * Built from the inherited _clipUIModelFlow and returned by getUiState.
     */
    private val uiStateLiveData = _clipUIModelFlow.asLiveData()

    /**
     * Reads the keys that saveStateToHandle writes. Because get<Any> is followed by a safe cast to
     * Boolean, a missing or non-Boolean entry leaves the inherited default in place.
     */
    init {
        (savedStateHandler.get<Any>("key_can_resume") as? Boolean)?.let { canPlay = it }
        (savedStateHandler.get<Any>("key_on_export") as? Boolean)?.let { isExporting = it }
        (savedStateHandler.get<Any>("key_can_shake") as? Boolean)?.let { exportStopped = it }
    }

    /**
     * The provider is asked for its filters only on first access, and that list is then reused by
     * filters().
     */
    val filterList: List<Filter> by lazy {
        colorFiltersProvider.getFilters()
    }

    /**
     * Sets selectedClipIndex to the first of the entry at index in clipRanges, not to index
     * itself. An index outside clipRanges leaves the selection unchanged.
     */
    private fun selectClipAt(index: Int) {
        clipRanges.getOrNull(index)?.let { range ->
            selectedClipIndex = range.first
        }
    }

    private fun isEditingClip() = editorState.value is ClassicEditorNavigation.EditClip

    /**
     * Stores newState as pending and lets confirmEditorChanges decide. With no recorded changes it
     * is opened at once; otherwise a confirm event goes out and newState stays pending.
     */
    private fun applyEditorState(current: ClassicEditorNavigation, newState: ClassicEditorNavigation) {
        pendingEditorState = newState
        confirmEditorChanges()
    }

    /**
     * targetAt is in milliseconds, as trigger(DurationAction) converts seconds before calling
     * this. onComplete is passed on to updateDraftDuration.
     */
    private fun seekEditorTo(targetAt: Long, onComplete: () -> Unit) {
        videoEditor.updateDraftDuration(targetAt, onComplete)
    }

    /**
     * Runs in viewModelScope. The returned Job is not awaited by its caller in
     * trigger(DurationAction).
     */
    private fun updateEditorDurationAndUIStates(durationSec: Int): Job {
        return viewModelScope.launch {
            durationState.value =
                durationState.value.copy(selectedSeconds = durationSec)
            maxDuration = durationSec
        }
    }

    /**
     * Clears canPlay and exportStopped. postValue lets the lock be set from any thread; observers
     * get true on the main thread.
     */
    fun lockPlayback() {
        DebugAnalytics.trackPlaybackLocked()
        canPlay = false
        exportStopped = false
        playbackLocked.postValue(true)
    }

    override fun releaseEditor() {
        DebugAnalytics.trackEditorReleased()
        super.releaseEditor()
    }

    /**
     * Reverses lockPlayback flag for flag: canPlay and exportStopped become true and
     * playbackLocked is posted false.
     */
    fun unlockPlayback() {
        canPlay = true
        exportStopped = true
        playbackLocked.postValue(false)
    }

    fun playEditor() {
        videoEditor.resumeEditorPreview()
    }

    fun pauseEditor() {
        videoEditor.pauseEditorPreview()
    }

    /**
     * Reads the editor's draft, not textState, so it can differ from the text state while an
     * update is still being launched.
     */
    open fun currentTextInfo(): TextInfo? =
        videoEditor.draft.textInfo

    /**
     * The base class loads first. A null draft stops after that, so the option states keep their
     * previous values. Otherwise they are seeded in a coroutine, so they change after this
     * returns: the ratio, a copy of the first music clip (null when the draft has none) and the
     * text.
     */
    override fun loadDraft(draft: Draft?, shouldRefresh: Boolean, shouldPlay: Boolean) {
        super.loadDraft(draft, shouldRefresh, shouldPlay)
        if (draft == null) {
            return
        }
        viewModelScope.launch {
            aspectRatioState.value = AspectRatioState(draft.aspectRatio)
            val clip = draft.music.firstOrNull()
            musicState.value = MusicOptionState(clip?.copy())
            textState.emit(TextState(draft.textInfo))
        }
    }

    /**
     * Collapses whichever panel is open now, which may be Idle.
     */
    fun collapseCurrentEditor() {
        collapse(editorState.value)
    }

    /**
     * Written under the same three keys that the init block reads back.
     */
    fun saveStateToHandle() {
        savedStateHandler["key_can_resume"] = canPlay
        savedStateHandler["key_on_export"] = isExporting
        savedStateHandler["key_can_shake"] = exportStopped
    }

    /**
     * Switches to Main because the paster attaches views to container. The ratio comes from the
     * aspect ratio LiveData's current value and falls back to PORTRAIT while it holds none. The
     * saved text is copied with that ratio; with no saved text, setTextInfo gets null.
     */
    suspend fun startEditText(
        fontPath: String,
        pasterView: PasterWithTextView,
        deleteView: View,
        container: ViewGroup,
        listener: TextPasterController.Listener
    ): TextPasterController = withContext(Dispatchers.Main) {
        val pasterController = videoEditor.addPaster(
            fontPath,
            pasterView,
            deleteView,
            container,
            listener
        )
        val aspectRatio = getAspectRatio().value?.aspectRatio ?: Media.AspectRatio.PORTRAIT
        pasterController.setTextInfo(
            currentTextInfo()?.copy(
                aspectRatio = aspectRatio
            )
        )
        pasterController.setAspectRatio(aspectRatio)
        pasterController
    }

    /**
     * Choosing the panel that is already open closes it through the confirm path. Any other choice
     * goes through transitionEditorState.
     */
    fun toggleEditor(type: ClassicEditorNavigation) {
        if (editorState.value == type) {
            confirmEditorChanges()
        } else {
            transitionEditorState(type)
        }
    }

    /**
     * Sends AspectRatioChanging at once and changes the state only after 100 ms. Change records a
     * new AspectRatioChange snapshot; Apply, which handleConfirmData uses to restore a recorded
     * ratio, records nothing, so replaying a snapshot adds no history.
     */
    override fun trigger(aspectRatioAction: AspectRatioAction) {
        val aspectRatio = aspectRatioAction.aspectRatio
        viewEventChannel.setEvent(ClassicEditorEvent.AspectRatioChanging(aspectRatio))
        viewModelScope.launch {
            delay(100L)
            aspectRatioState.value = AspectRatioState(aspectRatio)
            when (aspectRatioAction) {
                is AspectRatioAction.Change -> {
                    videoEditor.stopEditorPreview()
                    // Only an AspectRatioChange as the latest snapshot counts; any other latest
                    // snapshot or none gives null here.
                    val lastChange = editSnapshotManager.latest() as? TimelineState.AspectRatioChange
                    // Reuse the recorded clips only when the ratio did not change since
                    val isSameRatio = lastChange != null && lastChange.aspectRatio == aspectRatio
                    // Example: if the latest change was PORTRAIT and PORTRAIT is chosen again, its
                    // clips are reused; choosing another ratio passes null. The clips the editor
                    // returns are stored in the new snapshot.
                    val clipList = videoEditor.applyAspectRatio(
                        aspectRatio,
                        if (isSameRatio && lastChange != null) lastChange.clips else null
                    )
                    editSnapshotManager.record(TimelineState.AspectRatioChange(aspectRatio, clipList))
                    viewEventChannel.postEvent(ClassicEditorEvent.AspectRatioChanged(aspectRatio))
                }
                is AspectRatioAction.Apply -> {
                    videoEditor.stopEditorPreview()
                    // AspectRatioChanged is posted only when the editor calls back after restoring
                    // the recorded clips.
                    videoEditor.revertEditorPreviewAspectRatio(aspectRatio, aspectRatioAction.clips) {
                        viewEventChannel.postEvent(ClassicEditorEvent.AspectRatioChanged(aspectRatio))
                    }
                }
            }
        }
    }

    override fun trigger(textAction: TextEditorAction) {
        // Set before the when, so every action other than StartTyping ends typing mode, including
        // those that leave the panel open.
        textEditing.value = textAction == TextEditorAction.StartTyping
        // Captured before any coroutine runs, so the Change cases copy the text as it was when the
        // action arrived. With no current text, the copy stays null and the editor is updated with
        // null.
        val textInfo = textState.value.textInfo
        when (textAction) {
            is TextEditorAction.AddText -> {
                canPlay = false
                viewModelScope.launch {
                    textState.value = textState.value.copy(
                        TextInfo(font = textAction.font),
                        TextEditType.AddText
                    )
                }
            }
            is TextEditorAction.ApplyText -> {
                ColorAnalytics.trackTextApplied()
                canPlay = true
                // The snapshot below is recorded synchronously, before this coroutine updates the
                // editor and textState.
                viewModelScope.launch {
                    videoEditor.updateTextInfo(textAction.textInfo)
                    textState.value = textState.value.copy(textAction.textInfo, TextEditType.AddText)
                }
                editSnapshotManager.record(TimelineState.TextChange(textAction.textInfo))
            }
            is TextEditorAction.ChangeBackgroundColor -> {
                val updatedData = textInfo?.copy(backgroundColor = textAction.color.toLong())
                viewModelScope.launch {
                    videoEditor.updateTextInfo(updatedData)
                    textState.value = textState.value.copy(updatedData, TextEditType.ChangeBackgroundColor)
                }
                editSnapshotManager.record(TimelineState.TextChange(updatedData))
            }
            is TextEditorAction.ChangeFont -> {
                val updatedData = textInfo?.copy(font = textAction.font)
                viewModelScope.launch {
                    videoEditor.updateTextInfo(updatedData)
                    textState.value = textState.value.copy(updatedData, TextEditType.ChangeFont)
                }
                editSnapshotManager.record(TimelineState.TextChange(updatedData))
            }
            is TextEditorAction.ChangeTextColor -> {
                val updatedData = textInfo?.copy(textColor = textAction.color.toLong())
                viewModelScope.launch {
                    videoEditor.updateTextInfo(updatedData)
                    textState.value = textState.value.copy(updatedData, TextEditType.ChangeTextColor)
                }
                editSnapshotManager.record(TimelineState.TextChange(updatedData))
            }
            is TextEditorAction.RemoveText -> {
                DebugAnalytics.trackRemoveText(true)
                viewModelScope.launch {
                    videoEditor.updateTextInfo(null)
                    textState.value = textState.value.copy(null, TextEditType.Remove)
                }
                if (editorState.value is ClassicEditorNavigation.Text) {
                    editSnapshotManager.record(TimelineState.TextChange(null))
                }
            }
            is TextEditorAction.Edited -> {
                viewModelScope.launch {
                    videoEditor.updateTextInfo(textAction.textInfo)
                    textState.value = textState.value.copy(textAction.textInfo, TextEditType.Edited)
                    val change = TimelineState.TextChange(textAction.textInfo)
                    if (editorState.value is ClassicEditorNavigation.Text) {
                        editSnapshotManager.record(change)
                    }
                }
            }
            is TextEditorAction.Cancelled,
            is TextEditorAction.Closed,
            is TextEditorAction.Completed -> {
                canPlay = true
            }
            is TextEditorAction.Opened,
            is TextEditorAction.EditStarted,
            is TextEditorAction.Selected -> {
                canPlay = false
                pausePlayback()
            }
            is TextEditorAction.Restore -> {
                viewModelScope.launch {
                    videoEditor.updateTextInfo(textAction.textInfo)
                    textState.value = textState.value.copy(textAction.textInfo, TextEditType.Edited)
                }
            }
            TextEditorAction.StartTyping -> Unit
        }
    }

    /**
     * Returns the debounced LiveData, so observers see durations up to 100 ms late.
     */
    override fun getDuration(): LiveData<DurationState> {
        return durationLiveData
    }

    /**
     * True only when the Text panel is open and nothing is being typed.
     */
    override fun isExportEnabled(): Boolean {
        return editorState.value == ClassicEditorNavigation.Text &&
                !textEditing.value
    }

    /**
     * Returns a new no-op lambda on every read, so clip moves change nothing here.
     */
    override val onClipPositionChanged: (Int, Int) -> Unit
        get() = { _, _ -> }

    override fun getMusic(): LiveData<MusicOptionState> {
        return musicLiveData
    }

    /**
     * Selects the clip before the removed one. Removing index 3 from a list now five long selects
     * clips[2]; removing index 0 selects the new first clip; an empty list, or a list no longer
     * than newIndex (index 3 with two clips left), clears the selection.
     */
    override val onClipRemoved: (Int, List<Clip>) -> Unit
        get() = { index, clips ->
            val newIndex = (index - 1).coerceAtLeast(0)
            if (clips.isNotEmpty() && clips.size > newIndex) {
                selectedClipIndex = newIndex
                clipSelection.value = ClipSelectionState(clips[newIndex])
            } else {
                clipSelection.value = null
            }
        }

    /**
     * Handles only Select, and only while an EditClip panel is open. It runs in a coroutine, so a
     * Select sent right after transitionEditorState opens that panel already sees it open.
     */
    override fun trigger(clipAction: EditClipAction) {
        viewModelScope.launch {
            if (clipAction is EditClipAction.Select && isEditingClip()) {
                selectClipAt(clipAction.selection.first)
            }
        }
    }

    override fun getAspectRatio(): LiveData<AspectRatioState> {
        return aspectRatioLiveData
    }

    /**
     * Writes caption, privacy and the gallery flag into the latest draft's export metadata.
     * Category names are appended with addAll, so calling this twice on the same draft lists them
     * twice, and categories without a name are skipped.
     */
    fun buildUploadRequest(
        caption: String,
        isPrivate: Boolean,
        isSaveToGallery: Boolean,
        selectedCategories: List<IxdenexCategory>,
        selectedChannels: List<UGChannel>,
        videoExportedUrl: String,
        previewFilePath: String,
        imageFilePath: String,
        editorVersion: EditorVersion
    ): VideoUploadRequest {
        val draft = latestDraft()
        draft.exportMetadata.apply {
            this.caption = caption
            this.isPrivate = isPrivate
            saveToGallery = isSaveToGallery
            this.categories.addAll(selectedCategories.mapNotNull { it.name })
        }
        val request = VideoUploadRequest(
            projectSource = draft,
            videoExportedUrl = videoExportedUrl,
            previewFilePath = previewFilePath,
            imageFilePath = imageFilePath,
            selectedChannels = ArrayList(selectedChannels),
            selectedCategories = ArrayList(selectedCategories),
            editorType = editorVersion.value
        )
        // This resolves to the imported extension on VideoUploadRequest, not to this method. Its
        // result is used only for tracking, and the request itself is returned.
        val uploadRequest = request.buildUploadRequest()
        ColorAnalytics.trackUploadRequest(draft, uploadRequest.data as Video)
        return request
    }

    override fun trigger(durationAction: DurationAction) {
        when (durationAction) {
            is DurationAction.Apply -> {
                viewEventChannel.postEvent(ClassicEditorEvent.DurationApplying)
                durationState.value = durationState.value.copy(
                    selectedSeconds = durationAction.duration
                )
                seekEditorTo((durationAction.duration * 1000).toLong()) {
                    viewEventChannel.postEvent(ClassicEditorEvent.ReadyToPlay)
                }
            }
            is DurationAction.Change -> {
                // The snapshot's first value is the duration raised to at least 3: 2 gives 3 and
                // 10 stays 10. The raw duration and the current clips, or an empty list, are
                // stored beside it.
                val minDuration = durationAction.duration.coerceAtLeast(3)
                editSnapshotManager.record(
                    TimelineState.DurationChange(
                        minDuration,
                        durationAction.duration,
                        clips.value ?: emptyList()
                    )
                )
                durationState.value = durationState.value.copy(
                    selectedSeconds = durationAction.duration
                )
                updateEditorDurationAndUIStates(durationAction.duration)
            }
        }
    }

    /**
     * While text is being typed it returns true and changes nothing. Otherwise it returns whether
     * changes were recorded. With changes, pendingEditorState is left as it is until a later call
     * finds nothing to confirm.
     */
    fun confirmEditorChanges(): Boolean {
        if (textEditing.value) {
            return true
        }
        val hasEdit = editSnapshotManager.hasChanges()
        if (!hasEdit) {
            // Nothing to confirm: close the current editor and open the pending one, if any
            editSnapshotManager.reset()
            collapseCurrentEditor()
            val pending = pendingEditorState
            if (pending != ClassicEditorNavigation.Idle) {
                transitionEditorState(pending)
            }
            pendingEditorState =
                ClassicEditorNavigation.Idle
        } else {
            // Ask the user to confirm the latest recorded change
            editSnapshotManager.latest()?.let {
                mutableConfirmEvents.sendEvent(ConfirmData(it))
            }
        }
        return hasEdit
    }

    override fun getTextOptions(): LiveData<TextState> {
        return textLiveData
    }

    /**
     * Setting Idle first also makes the Idle collector clear textEditing. Closing either text
     * panel sets dismissTextEdit, and closing an EditClip panel clears the clip selection in a
     * coroutine.
     */
    open fun collapse(type: ClassicEditorNavigation) {
        editorState.value = ClassicEditorNavigation.Idle
        if (type == ClassicEditorNavigation.Text || type == ClassicEditorNavigation.TextEditor) {
            dismissTextEdit.value = true
        }
        viewModelScope.launch {
            if (type is ClassicEditorNavigation.EditClip) {
                clipSelection.value = null
            }
        }
    }

    /**
     * Only Revert, the replay path from handleConfirmData, changes state. The new clip then
     * reaches the editor through the musicState collector.
     */
    override fun trigger(musicAction: MusicAction) {
        viewModelScope.launch {
            if (musicAction is MusicAction.Revert) {
                musicState.value = MusicOptionState(musicAction.audioClip)
            }
        }
    }

    /**
     * Maps each recorded snapshot to the replay action of its panel and then collapses the open
     * panel. The duration, aspect ratio, text and music replay paths record no new snapshot.
     */
    fun handleConfirmData(onConfirmData: TimelineState) {
        when (onConfirmData) {
            is TimelineState.DurationChange -> {
                trigger(DurationAction.Apply(onConfirmData.duration, onConfirmData.previousDuration))
            }
            is TimelineState.AspectRatioChange -> {
                trigger(AspectRatioAction.Apply(onConfirmData.aspectRatio, onConfirmData.clips))
            }
            is TimelineState.TextChange -> {
                trigger(TextEditorAction.Restore(onConfirmData.textInfo))
            }
            is TimelineState.MusicChange -> {
                trigger(MusicAction.Revert(onConfirmData.audioClip))
            }
            is TimelineState.ClipChange -> {
                trigger(EditClipAction.ApplyChanges(onConfirmData.clipData))
            }
        }
        collapseCurrentEditor()
    }

    /**
     * Text changes are dropped silently; every other kind posts Cancelled.
     */
    fun handleConfirmCancel(onConfirmData: TimelineState) {
        if (onConfirmData !is TimelineState.TextChange) {
            viewEventChannel.postEvent(ClassicEditorEvent.Cancelled)
        }
    }

    /**
     * From Idle, the panel opens at once, and an EditClip panel also selects its clip. Between two
     * EditClip panels only the selection changes. Anything else goes through the confirm path; for
     * example, with Text open and Duration requested, Duration opens right away only if nothing
     * was recorded.
     */
    open fun transitionEditorState(type: ClassicEditorNavigation) {
        val current = editorState.value
        if (current == ClassicEditorNavigation.Idle) {
            editorState.value = type
            if (type is ClassicEditorNavigation.EditClip) {
                trigger(EditClipAction.Select(type.position to type.clip, type.hasBalloonShown))
            }
        } else if (current is ClassicEditorNavigation.EditClip &&
            type is ClassicEditorNavigation.EditClip
        ) {
            trigger(EditClipAction.Select(type.position to type.clip, type.hasBalloonShown))
        } else {
            applyEditorState(current, type)
        }
    }

    open fun getUiState(): LiveData<ClipListState> {
        return uiStateLiveData
    }

    fun isCollapsed(): Boolean {
        return editorState.value == ClassicEditorNavigation.Idle
    }

    /**
     * Must run after the editor is initialised, as initializeEditorPlayback's callback does,
     * because it reads currentDraft() and hands music to the editor.
     */
    private fun initializeFlowCollection() {
        // Sums the clips' assigned durations and divides by 1000. Clips of 2000 and 1000 ms give
        // 3, and a total of 1500 ms is raised to the minimum of 3 below.
        val clipDurationAsSeconds = clips.map {
            it.sumOf { clip -> clip.assignedDuration } / 1000
        }
        clipDurationAsSeconds.asFlow().onEach {
            durationState.value = durationState.value
                .copy(
                    totalSeconds = it.toInt().coerceAtLeast(3)
                )
        }.launchIn(viewModelScope)
        // Selected duration starts at the draft's actual duration, capped at 30 seconds
        durationState.value = durationState.value.copy(
            selectedSeconds = currentDraft().formattedActualDuration.seconds.coerceAtMost(30L).toInt()
        )

        // Runs on Dispatchers.Default. Because a StateFlow replays its current value, the music
        // set by loadDraft is applied as soon as this starts.
        musicState.onEach {
            videoEditor.addAudioClip(it.audioClip)
        }.launchIn(viewModelScope + Dispatchers.Default)

        // Forces the panel state to Idle, then keeps collecting for the life of viewModelScope,
        // clearing textEditing whenever the state returns to Idle.
        viewModelScope.launch {
            editorState.emit(ClassicEditorNavigation.Idle)
            editorState.collect { state ->
                if (state == ClassicEditorNavigation.Idle) {
                    textEditing.value = false
                }
            }
        }
    }

    suspend fun initializeEditorPlayback(
        context: Context,
        previewView: PreviewView,
        shouldBlur: Boolean,
        shouldReplay: Boolean,
        onInitComplete: suspend () -> Unit,
        shouldHandleRemixFlow: Boolean,
        hasBalloonShown: Boolean
    ) {
        // Inside the base class's completion callback: collection starts first, then the caller's
        // callback runs. In the remix flow, the first clip's EditClip panel opens if there is a
        // clip, and RemixReady is sent either way. Otherwise ReadyToPlay is posted only when
        // canPlay is set.
        super.initializeEditorPlayback(context, previewView, shouldBlur, shouldReplay) {
            initializeFlowCollection()
            onInitComplete()
            if (shouldHandleRemixFlow) {
                val firstClip = clips.value?.getOrNull(0)
                if (firstClip != null) {
                    transitionEditorState(
                        ClassicEditorNavigation.EditClip(
                            0,
                            firstClip,
                            hasBalloonShown
                        )
                    )
                }
                viewEventChannel.setEvent(ClassicEditorEvent.RemixReady)
            } else if (canPlay) {
                viewEventChannel.postEvent(ClassicEditorEvent.ReadyToPlay)
            }
        }
    }

    // region Calls of the classic editor's playback screen (ClassicPlaybackFragment)

    /** The request code of the screen the editor last opened for a result (music picker 1 or 17, back 18). */
    private var pendingRequest = 0

    /** Set when the text panel closes, so the preview's text paster stops editing. */
    val dismissTextEdit = MutableLiveData<Boolean?>()

    /** Set when the clip trim preview closes. */
    val clipEditExited = MutableLiveData<Boolean>()

    /**
     * Maps the editor's playing state to a Boolean. Like any asLiveData result, it collects only
     * while it has an active observer.
     */
    private val playing: LiveData<Boolean> = videoEditor.playingStateFlow
        .map { it == FullScreenEditor.EditorPreviewPlayingState.Playing }.asLiveData()

    /**
     * Only stores the code; launchSource reads it back unchanged.
     */
    fun setPendingRequest(requestCode: Int) {
        pendingRequest = requestCode
    }

    fun launchSource(): Int = pendingRequest

    fun dispatch(textAction: TextEditorAction) = trigger(textAction)

    fun startTextEditing() = trigger(TextEditorAction.EditStarted)

    fun pauseEditing() = trigger(TextEditorAction.Completed)

    fun clearTextInfo() = trigger(TextEditorAction.RemoveText)

    fun savedTextInfo(): TextInfo? = currentTextInfo()

    suspend fun createTextPaster(
        fontPath: String,
        pasterView: PasterWithTextView,
        deleteView: View,
        container: ViewGroup,
        listener: TextPasterController.Listener
    ): TextPasterController = startEditText(fontPath, pasterView, deleteView, container, listener)

    fun releasePlayer() = releaseEditor()

    fun resumeEditor() = playEditor()

    fun isReady(): Boolean = isEditorInitialized()

    fun isPlaying(): Boolean = isEditorPlaying()

    fun playingState(): LiveData<Boolean> = playing

    fun pendingError(): LiveData<Boolean> = loadingFailed

    fun loadingState(): LiveData<Boolean> = loadingEditor

    fun pendingDialog(): LiveData<Event<ConfirmData>> = confirmEvents

    fun navigation(): LiveData<ClassicEditorNavigation> = navigationState

    fun clipList(): LiveData<List<Clip>> = clips

    fun aspectRatioState(): LiveData<AspectRatioState> = getAspectRatio()

    fun textEditEvents(): LiveData<TextState> = getTextOptions()

    fun shuffleCompleted(): LiveData<Boolean> = startingPlayback

    fun dismissTextEdit(): MutableLiveData<Boolean?> = dismissTextEdit

    fun clipEditExited(): MutableLiveData<Boolean> = clipEditExited

    fun filters(): List<Filter> = filterList

    fun selectedFilter(): Filter? = currentFilter()

    /**
     * Applies the chosen filter through the inherited applyFilter with 100 as its second argument.
     */
    fun selectFilter(filter: Filter) = applyFilter(filter, 100)

    /**
     * A null clip list counts as empty, so shuffling needs at least two clips.
     */
    fun canShuffle(): Boolean = clipsUpdated.value.orEmpty().size > 1

    fun setPlayWhenReady(playWhenReady: Boolean) {
        canPlay = playWhenReady
    }

    fun seekTo(position: Long) = editorPlaybackSeekTo(position)

    /**
     * Runs startEditorPlayback in viewModelScope and returns without waiting for it.
     */
    fun reloadPlayback(fromStart: Boolean) {
        viewModelScope.launch { startEditorPlayback(fromStart) }
    }
    // endregion

    // region Calls of the classic editor's screen (ClassicEditorActivity)

    /** Whether a text is being typed in, as the screen pauses playback and refuses export meanwhile. */
    val isEditingText: LiveData<Boolean> = textEditing.asLiveData()

    /** True once there are clips whose ranges the segmented progress bar can show. */
    val clipRangesUpdated: LiveData<Boolean> = clips.map { it.isNotEmpty() }

    /** The clips panel is busy while the editor loads; a trim can be confirmed once it is not. */
    val clipsEditorState: LiveData<ClipsEditorState> = loadingEditor.map { ClipsEditorState(isBusy = it, canConfirmTrim = !it) }

    /**
     * The two fields are always opposites, because clipsEditorState builds both from the same
     * loading flag.
     */
    data class ClipsEditorState(val isBusy: Boolean, val canConfirmTrim: Boolean)

    private var exitPending = false

    /** Hands the draft the screen opened with to the editor. */
    fun initialize(draft: Draft, hasUnassignedDuration: Boolean, isNewDraft: Boolean) =
        loadDraft(draft, hasUnassignedDuration, isNewDraft)

    /** The editor session ends (the screen stopped while it was the one in front): the draft is kept. */
    fun onEditorStop() = saveDraft()

    /**
     * Closes the open panel directly, without the confirm path, so no ConfirmData is emitted.
     */
    fun cancelEdit() = collapseCurrentEditor()

    /**
     * The Boolean from confirmEditorChanges is dropped; any confirmation arrives through
     * confirmEvents instead.
     */
    fun saveEdit() {
        confirmEditorChanges()
    }

    fun setExitPending(pending: Boolean) {
        exitPending = pending
    }

    /** Leaving the editor: "save changes" keeps the draft. */
    fun setSaveOnExit(save: Boolean) {
        if (save) saveDraft()
    }

    /** Storage refused: the export that asked for it does not go on. */
    fun onPermissionDenied() {
        // Clears the inherited pendingExport flag; nothing else changes.
        pendingExport = false
    }

    /** Leaving after an error: the editor lets go of its preview and player. */
    fun resetEditor() = releaseEditor()
    // endregion

    companion object
}
