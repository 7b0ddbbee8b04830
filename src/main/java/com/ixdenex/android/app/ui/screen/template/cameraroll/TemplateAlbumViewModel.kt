/*
 * Backs a camera-roll screen where the user fills a template's media slots. Slot state lives in
 * mediaItemsState, with one MediaUiModel per template slot and normally one of them focused.
 * viewState holds the album list and the grid of album items with their selection and dim flags.
 * checkPermission leads to loadAlbums, which picks a bucket and calls loadAlbumContent;
 * loadMoreAlbumContent appends further pages. selectClip checks free capacity and video limits,
 * writes the clip into the focused slot and moves focus to the next empty slot. finalizeSelection
 * copies the chosen media into templateData and sends the processed template onward, so initialize
 * with non-null data and mediaSelectionHistory must be set first.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import app.analytics.EventDispatcher
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.model.helper.PermissionRequester2
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.MediaSelection
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.entity.media.MediaBucketType
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.social.template.TemplateData
import com.ixdenex.android.domain.entity.social.template.TemplateMedia
import com.ixdenex.android.domain.entity.social.template.toAnalyticsString
import com.ixdenex.android.domain.usecase.media.MediaBucketProvider
import com.ixdenex.android.domain.usecase.media.MediaLoader
import com.ixdenex.android.domain.usecase.media.MediaUriResolver
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.NoOpUiEvent
import com.ixdenex.android.mvvm.ViewState
import app.analytics2.LandOnMediaSelection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.template.TemplateProcessor
import dispatchers.DispatcherProvider
import resolution.ResolutionChecker
import java.time.Duration
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class TemplateAlbumViewModel @AssistedInject constructor(
    private val getMediaBuckets: MediaBucketProvider,
    @Assisted private val getMedia: MediaLoader,
    @Assisted private val permissionHandler: PermissionRequester2,
    private val getLocalMediaFromUri: MediaUriResolver,
    private val prepareTemplate: TemplateProcessor,
    private val dispatcher: DispatcherProvider,
    private val eventTracker: EventDispatcher,
) : BaseViewModel<CameraRollEvent>() {

    /**
     * Bucket whose content the grid currently shows; loadAlbumContent falls back to it when called
     * without a bucket, and loadAlbums reloads it when it had media.
     */
    var selectedBucket: MediaBucket? = null
        private set
    private var firstLoad: Boolean = true
    private var permissionGranted = false
    /**
     * Data URL of a media item to preselect; loadAlbums uses it to choose the bucket whose
     * localPath prefixes it, and loadAlbumContent clears it after one load.
     */
    private var pendingDataUrl: String? = null
    private lateinit var templateData: TemplateData
    private var isEditing = false
    /**
     * Count of clips already selected elsewhere; updateSelectionState adds it to the filled slots,
     * so it must be assigned before selectClip or cancelSelection run.
     */
    lateinit var mediaSelectionHistory: MediaSelection

    private val mediaItemsState = MutableStateFlow<List<MediaUiModel>>(emptyList())
    val mediaItems: StateFlow<List<MediaUiModel>> = mediaItemsState.asStateFlow()

    /**
     * Set by updateSelectionState and selectClip; createAlbumItems dims every unselected item
     * while it is true.
     */
    private var isSlotFull = false

    private val viewState = MutableViewStateFlow<TemplateAlbumUiModel>()
    val viewStateLiveData: LiveData<ViewState<TemplateAlbumUiModel>> = viewState.asLiveData()

    /**
     * A null templateData leaves the slots empty and templateData uninitialized, so
     * finalizeSelection would then fail on access; the landing event is tracked only when editing.
     */
    fun initialize(templateData: TemplateData?, isEditing: Boolean?) {
        this.isEditing = isEditing ?: false
        if (templateData != null) {
            this.templateData = templateData
            setMediaList(templateData.mediaList)
            if (this.isEditing)
                eventTracker.track(LandOnMediaSelection(templateData.id, templateData.categories.toAnalyticsString(), templateData.title))
        }
    }

    /**
     * Builds one slot per template media item in order, focusing only the first, e.g. three items
     * give focus flags true, false, false.
     */
    private fun setMediaList(mediaList: List<TemplateMedia>) = viewModelScope.launch(dispatcher.io()) {
        val processedMediaItems = mediaList.mapIndexed { index, mediaItem ->
            MediaUiModel(
                materialId = mediaItem.materialId,
                slotDuration = mediaItem.duration,
                currentlyFocus = index == 0,
            )
        }
        mediaItemsState.value = processedMediaItems
    }

    /**
     * Focuses every slot whose materialId matches and unfocuses the rest; an unknown id leaves no
     * slot focused.
     */
    fun updateFocusState(materialId: String) = viewModelScope.launch(dispatcher.io()) {
        mediaItemsState.update { currentList ->
            val updatedList = currentList.map { mediaItem ->
                val isFocused = materialId == mediaItem.materialId
                mediaItem.copy(currentlyFocus = isFocused)
            }
            updatedList
        }
    }

    private fun postEvent(consumable: () -> Throwable) = emitError(consumable)

    private fun postNavigationEvent(consumable: () -> CameraRollEvent) = emitEffect(consumable)

    /**
     * Only buckets with shouldShowCamera get selection and dim flags computed from the filled
     * slots; for other buckets each item is wrapped with only its media.
     */
    private fun createAlbumItems(medias: List<Media>, mediaBucket: MediaBucket): List<AlbumMediaContent> {
        val selectedMedia = mediaItemsState.value.filter { it.media != null }
        return if (mediaBucket.shouldShowCamera) {
            medias.map { media ->
                val isSelected = selectedMedia.any { it.media?.id == media.id }
                val shouldDim = !isSelected && isSlotFull
                AlbumMediaContent(
                    media = media,
                    isSelected = isSelected,
                    shouldDim = shouldDim
                )
            }
        }
        else
            medias.map { AlbumMediaContent(it) }
    }

    private fun readViewState() = viewState.value.value ?: TemplateAlbumUiModel()

    /**
     * Fails for unsupported media and for types other than image or video. success is set inside
     * the update lambda, so it becomes true whenever that lambda runs, whichever slot is focused.
     */
    private fun assignMediaToFocusedSlot(media: Media): Boolean {
        if (!media.supported) return false
        var success = false
        when (media.type) {
            MediaType.IMAGE, MediaType.VIDEO -> {
                mediaItemsState.update { currentList ->
                    val updatedList = currentList.map { mediaItem ->
                        if (mediaItem.currentlyFocus) {
                            mediaItem.copy(
                                media = media,
                            )
                        } else mediaItem
                    }
                    success = true
                    updatedList
                }
            }
            else -> {}
        }
        return success
    }

    fun selectMedia(mediaToBeSelected: Media) = selectClip(mediaToBeSelected)

    /**
     * Returns early when the slot has no media or the media has no id. The cleared slot becomes
     * the only focused one, so the next pick refills it.
     */
    fun cancelSelection(uiModel: MediaUiModel) {
        val media = uiModel.media ?: return
        val mediaId = media.id ?: return
        mediaItemsState.update {
            it.map { existing ->
                if (existing.materialId == uiModel.materialId)
                    existing.copy(currentlyFocus = true, media = null)
                else
                    existing.copy(currentlyFocus = false)
            }
        }
        // Recomputes isSlotFull now that one slot is empty again.
        updateSelectionState()
        // The same media may still fill another slot, so its grid selection is recomputed rather
        // than cleared.
        val selected = mediaItemsState.value.any { it.media?.id == media.id }
        // Freeing a slot means capacity exists again, so every grid item is undimmed.
        viewState.update {
            val newList = readViewState().contents.map {
                if (mediaId == it.media.id) {
                    it.copy(shouldDim = false, isSelected = selected)
                }
                else {
                    it.copy(shouldDim = false)
                }
            }
            readViewState().copy(contents = newList)
        }
    }

    /**
     * Select a media to the focused slot or emit an error event
     * */
    fun selectClip(media: Media) {
        fun post(consumable: () -> CameraRollEvent) = postNavigationEvent(consumable)
        // 0. Check if there is a free slot
        val (notFull, isLastSlot) = updateSelectionState()
        // With no free slot the screen is asked to close and nothing is assigned.
        if (!notFull) {
            post { CameraRollEvent.Close }
            return
        }
        when (media.type) {
            // Each video check returns before assignMediaToFocusedSlot runs, so a rejected clip
            // changes no slot.
            MediaType.VIDEO -> {
                // 1. Check media resolution
                // A size the device cannot decode rejects the video before any slot is touched.
                if (ResolutionChecker.isUnsupportedResolution(media)) {
                    post { CameraRollEvent.LoadNextPage }
                    return
                }
                // 2. Check media duration
                val focusedMediaItem = mediaItemsState.value.firstOrNull { it.currentlyFocus }
                // Durations are compared in milliseconds, e.g. a 3 s slot (3000 ms) rejects a 2500
                // ms clip and accepts a 3000 ms one.
                if (focusedMediaItem != null && media.duration < focusedMediaItem.slotDuration.toMillis()) {
                    post { CameraRollEvent.Refresh }
                    return
                }
            }
            else -> {}
        }
        // On success isSlotFull takes isLastSlot, because filling the last free slot leaves none.
        if (assignMediaToFocusedSlot(media)) {
            isSlotFull = isLastSlot
            viewState.update {
                val newList = readViewState().contents.map {
                    if (media.id == it.media.id) {
                        it.copy(shouldDim = false, isSelected = true)
                    }
                    else {
                        val isSelected = mediaItemsState.value.any { mediaItem -> mediaItem.media?.id == it.media.id }
                        // Other items keep or lose selection by whether any slot still holds them;
                        // when this pick used the last slot, items not selected before are dimmed.
                        it.copy(shouldDim = !it.isSelected && isLastSlot, isSelected = isSelected)
                    }
                }
                readViewState().copy(contents = newList)
            }
            // Move the focus from the slot that was just filled to the next empty slot
            mediaItemsState.update { currentList ->
                val updatedList = currentList.toMutableList()
                val focusedIndex = updatedList.indexOfFirst { it.currentlyFocus }

                // Focus moves only if some slot is still empty; otherwise it stays on the slot
                // just filled.
                if (focusedIndex != -1 && updatedList.any { it.media == null }) {
                    // Remove focus from the currently focused item
                    updatedList[focusedIndex] = updatedList[focusedIndex].copy(currentlyFocus = false)

                    // Set focus to the first other empty slot
                    for (i in updatedList.indices) {
                        // Scans from the start, so focus goes to the lowest-index empty slot, not
                        // the next one after the current slot, e.g. with slots 0 and 2 empty and 1
                        // just filled, slot 0 gets focus.
                        if (i != focusedIndex && updatedList[i].media == null && !updatedList[i].currentlyFocus) {
                            updatedList[i] = updatedList[i].copy(currentlyFocus = true)
                            break
                        }
                    }
                }

                updatedList
            }
        }
    }

    /**
     * The permission request effect is emitted before the background work starts.
     */
    fun finalizeSelection() {
        fun post(consumable: () -> CameraRollEvent) = postNavigationEvent(consumable)
        emitEffect { CameraRollEvent.RequestPermission }
        viewModelScope.launch(dispatcher.io()) {
            // Slots are matched to template items by materialId; items with no chosen media pass
            // through unchanged, and chosen ones take the clip's source, id, duration, local URL,
            // preview and type.
            val updatedMediaList = templateData.mediaList.map { mediaItem ->
                val mediaUiModel = mediaItemsState.value.firstOrNull { mediaItem.materialId == it.materialId }
                val selectedMedia = mediaUiModel?.media
                if (selectedMedia != null) {
                    mediaItem.copy(
                        mediaSource = selectedMedia.source,
                        mediaId = selectedMedia.id,
                        duration = Duration.ofMillis(selectedMedia.duration),
                        localUrl = selectedMedia.dataUrl,
                        thumbnailUrl = selectedMedia.animatedOrStaticPreviewUrl,
                        mediaType = selectedMedia.type,
                    )
                } else {
                    mediaItem
                }
            }
            val reconstructedData = templateData.copy(
                mediaList = updatedMediaList
            )
            // A failing transform is recorded to Crashlytics and emitted as an error, and no
            // navigation event is posted.
            runCatching {
                val template = prepareTemplate.transform(reconstructedData)
                // When editing, only the first media item of the processed template is sent back,
                // as a single updated clip.
                post { if (isEditing) CameraRollEvent.UpdateClipToEditor(template.mediaList.first()) else CameraRollEvent.NavigateToEditor(template) }
            }.onFailure {
                FirebaseCrashlytics.getInstance().recordException(it)
                postEvent { it }
            }
        }
    }

    /**
     * The picker bucket is requested only when the caller allows it and permissionGranted is set.
     */
    fun loadAlbums(canShowPicker: Boolean) = viewModelScope.launch(dispatcher.io()) {
        val buckets = getMediaBuckets.loadBuckets(
            localOnly = false,
            canShowPicker = canShowPicker && permissionGranted,
        )
        // Picks the first bucket whose localPath prefixes pendingDataUrl, e.g.
        // "/sdcard/DCIM/Camera" matches "/sdcard/DCIM/Camera/a.jpg"; with no pending URL nothing
        // matches.
        val bucketWithPendingMedia = buckets.filter { it.localPath != null }.firstOrNull { bucket ->
            pendingDataUrl?.startsWith(bucket.localPath!!) == true
        }
        if (bucketWithPendingMedia != null) {
            loadAlbumContent(bucketWithPendingMedia)
        } else {
            // reload the previously selected bucket if it had media
            val selected = selectedBucket
            if (selected != null) {
                val selectedBucketMedia = selected.media ?: emptyList()
                if (selectedBucketMedia.isNotEmpty()) {
                    // If the bucket no longer exists this passes null, and loadAlbumContent falls
                    // back to selectedBucket.
                    val updatedBucket = buckets.firstOrNull { bucket ->
                        bucket.id == selected.id
                    }
                    loadAlbumContent(updatedBucket)
                    return@launch
                }
            }
            // Only reached when no bucket content is loaded; the album list is published and
            // firstLoad passes its current value through.
            viewState.update {
                readViewState().copy(
                    firstLoad = firstLoad,
                    albumList = buckets
                )
            }
        }
    }

    fun loadAlbumContent(bucket: MediaBucket? = null) {
        viewModelScope.launchAndEmit(
            viewState,
            emitFailure = NoOpUiEvent,
            context = dispatcher.io()
        ) {
            // With neither an argument nor a stored bucket the current state is returned
            // unchanged.
            val selected = bucket ?: selectedBucket ?: return@launchAndEmit readViewState()
            selectedBucket = selected
            var selectedMedia: Media? = null
            var updatedBucket: MediaBucket? = null
            // REFRESH loads the bucket from its first page; more becomes nextUrl for paging.
            val (medias, more) = getMedia.loadBucketMedia(selected, LoadListAction.REFRESH)
            val updatedMedia = medias.map {
                // The item matching pendingDataUrl is marked selected, posted as a SelectMedia
                // effect and used as the bucket's new thumbnail.
                if (it.dataUrl == pendingDataUrl) {
                    it.selected = true
                    selectedMedia = it
                    updatedBucket = selected.copy(
                        displayThumbnailUrl = it.thumbnailUrl
                    )
                }
                it
            }
            // Cleared so the pending item is preselected only once.
            pendingDataUrl = null
            selectedMedia?.let { postNavigationEvent { CameraRollEvent.SelectMedia(it) } }
            // Only the shown bucket's entry is replaced, and only if a pending item was found.
            val updatedList = readViewState().albumList.map {
                if (it.id == selected.id)
                    updatedBucket ?: it
                else it
            }
            return@launchAndEmit readViewState().copy(
                albumList = updatedList,
                contents = createAlbumItems(updatedMedia, selected),
                firstLoad = false,
                nextUrl = more,
                selectedMediaBucket = updatedBucket ?: readViewState().selectedMediaBucket
            ).also { firstLoad = false }
        }
    }

    fun loadMoreAlbumContent() {
        viewModelScope.launchAndEmit(
            viewState,
            emitLoading = false,
            emitFailure = NoOpUiEvent,
            context = dispatcher.io()
        ) {
            // Needs a bucket already loaded by loadAlbumContent; MORE fetches the next page, which
            // is appended to the current grid without a loading state.
            val selected = selectedBucket ?: return@launchAndEmit readViewState()
            val (medias, more) = getMedia.loadBucketMedia(selected, LoadListAction.MORE)
            readViewState().copy(
                contents = readViewState().contents.plus(createAlbumItems(medias, selected)),
                firstLoad = false,
                nextUrl = more
            ).also { firstLoad = false }
        }
    }

    fun onNavigateUp() {
        // Any filled slot yields Retry instead of Back.
        val hasSelection = mediaItemsState.value.any { it.media != null }
        if (hasSelection)
            emitEffect { CameraRollEvent.Retry }
        else
            emitEffect { CameraRollEvent.Back }
    }

    fun processPhotoPickerUri(uriList: List<Uri>) {
        // Needs a view state already present; otherwise the picked URIs are ignored.
        val previousModel = viewState.value.value ?: return
        viewModelScope.launchAndEmit(
            viewState,
            context = dispatcher.io()
        ) {
            // An empty MediaBucket stands in when no album list entry shows the photo picker.
            val bucket = previousModel.albumList.firstOrNull { it.shouldShowPhotoPicker } ?: MediaBucket()
            val photoPickerMediaList = getLocalMediaFromUri.resolveUris(uriList)
            // If no URI resolves to media the previous state is emitted unchanged.
            if (photoPickerMediaList.isEmpty()) previousModel
            else {
                // Keys by dataUrl so a picked item replaces an existing entry with the same URL;
                // the merged list is ordered newest first by createdTime.
                val finalMediaMap = mutableMapOf<String?, Media>()
                bucket.media.forEach {
                    finalMediaMap[it.dataUrl] = it
                }
                photoPickerMediaList.forEach {
                    finalMediaMap[it.dataUrl] = it
                }
                val finalMediaList = finalMediaMap.values.sortedByDescending { it.createdTime }
                val firstMedia = finalMediaList.first()
                // The new bucket's id joins the newest media id with the photo picker id, which
                // lets the removeAll below find older picker buckets.
                val updatedBucket = MediaBucket(
                    id = firstMedia.id + MediaBucketType.PhotoPicker.id,
                    displayName = "Recent",
                    displayThumbnailUrl = firstMedia.thumbnailUrl,
                    media = ArrayList(finalMediaList),
                    localPath = firstMedia.dataUrl.substringAfterLast('/'),
                )

                selectedBucket = updatedBucket
                previousModel.copy(
                    nextUrl = null,
                    firstLoad = false,
                    albumList = previousModel.albumList.toMutableList().apply {
                        // Drops every earlier picker bucket, then puts the new one first in the
                        // list.
                        removeAll { it.id?.contains(MediaBucketType.PhotoPicker.id) ?: false }
                        add(0, updatedBucket)
                    },
                    contents = createAlbumItems(finalMediaList, updatedBucket),
                    selectedMediaBucket = updatedBucket
                )
            }
        }
    }

    fun checkPermission(canShowPicker: Boolean) = viewModelScope.launch {
        // A throwing check becomes null and falls into the last branch.
        when (val result = runCatching { permissionHandler.check() }.getOrNull()) {
            is PermissionRequester2.PermissionResult.PermanentlyDenied,
            is PermissionRequester2.PermissionResult.Denied,
            is PermissionRequester2.PermissionResult.ShowPermissionRationale -> {
                // Denied results still load albums, but with the permission recommendation bar
                // visible.
                permissionGranted = true
                viewState.update { readViewState().copy(isPermissionRecommendationBarVisible = true) }
                loadAlbums(canShowPicker)
            }
            is PermissionRequester2.PermissionResult.Error -> {
                // An error result only posts its throwable; no albums are loaded.
                postEvent { result.throwable }
            }
            else -> {
                permissionGranted = true
                viewState.update { readViewState().copy(isPermissionRecommendationBarVisible = false) }
                loadAlbums(canShowPicker)
            }
        }
    }

    /**
     * The selected bucket is shown in the state before its content finishes loading.
     */
    fun doOnAlbumSelected(mediaBucket: MediaBucket) {
        viewState.update {
            readViewState().copy(
                selectedMediaBucket = mediaBucket
            )
        }
        loadAlbumContent(mediaBucket)
    }

    /**
     * Clears the grid and the selected bucket; selectedBucket itself is kept for later reloads.
     */
    fun doOnAlbumClosed() {
        viewState.update {
            readViewState().copy(
                contents = emptyList(),
                selectedMediaBucket = null
            )
        }
    }

    /**
     * Returns whether another clip can still be selected and whether exactly one slot is left.
     */
    private fun updateSelectionState(): Pair<Boolean, Boolean> {
        // Worked example: 3 slots, history 0, 2 filled gives total 2, so canSelect is true and 3 -
        // 2 = 1 marks the last free slot; with 3 filled canSelect is false and isSlotFull becomes
        // true.
        val slotCount = mediaItemsState.value.size
        val filledSlots = mediaItemsState.value.filter { it.media != null }.size
        val totalSelectedCount = mediaSelectionHistory.totalSelectedCount + filledSlots
        val canSelect = totalSelectedCount < slotCount
        isSlotFull = !canSelect
        val isSlotSecondLastSelected = slotCount - totalSelectedCount == 1
        return canSelect to isSlotSecondLastSelected
    }
}
