/*
 * Keeps the album picker's UI state for clip selection: the list of media buckets, the items shown
 * for the chosen bucket, the paging URL and which bucket is selected. All changes go through
 * stateFlow, and currentState reads its latest value. loadAlbums fetches the buckets and may hand
 * off to loadAlbumContent, which loads one bucket's first page; loadMoreAlbumContent appends later
 * pages. A path given to setOutputUrl before loading selects the matching bucket and media once.
 * processPhotoPickerUri builds a "Recent" bucket from media picked with the system picker.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.model.helper.PermissionRequester2
import com.ixdenex.android.app.ui.screen.selectclips.AlbumContentAdapter.AlbumContent
import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.entity.media.MediaBucketType
import com.ixdenex.android.domain.usecase.media.MediaBucketProvider
import com.ixdenex.android.domain.usecase.media.MediaLoader
import com.ixdenex.android.domain.usecase.media.MediaUriResolver
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.NoOpUiEvent
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.launch
import dispatchers.DispatcherProvider
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class AlbumViewModel @AssistedInject constructor(
    private val getMediaBuckets: MediaBucketProvider,
    private val getLocalMediaFromUri: MediaUriResolver,
    @Assisted private val getMedia: MediaLoader,
    @Assisted private val permissionHandler: PermissionRequester2,
    private val dispatcher: DispatcherProvider,
    private val facebookAccessControl: FacebookAccessControl
) : BaseViewModel<SelectClipsAction>() {
    /**
     * Remembers the last bucket whose content was loaded, so loadAlbumContent and
     * loadMoreAlbumContent can run without an argument.
     */
    var selectedBucket: MediaBucket? = null
        private set

    /**
     * Falls back to a default AlbumUiModel while the flow holds no value yet, so copy() calls
     * always have a base.
     */
    private val currentState: AlbumUiModel
        get() = stateFlow.value.value ?: AlbumUiModel()

    /**
     * Read by loadAlbums: the picker entry is requested only when the caller allows it and this
     * flag is set.
     */
    private var permissionGranted = false

    private val stateFlow = MutableViewStateFlow<AlbumUiModel>()
    val stateLiveData: LiveData<ViewState<AlbumUiModel>> = stateFlow.asLiveData()

    private fun buildContentItems(medias: List<Media>, mediaBucket: MediaBucket): List<AlbumContent> {
        return if (mediaBucket.shouldShowCamera) {
            medias.map(AlbumContent::AlbumMediaContent)
                .toMutableList<AlbumContent>()
                .also {
                    it.add(0, AlbumContent.CameraContent)
                }
        } else {
            medias.map(AlbumContent::AlbumMediaContent)
                .toMutableList<AlbumContent>()
                .also {
                    if (mediaBucket.shouldShowPhotoPicker) {
                        it.add(0, AlbumContent.PhotoPickerContent)
                        if (facebookAccessControl.isEnabled) {
                            val type = MediaBucketType.Facebook
                            it.add(
                                AlbumContent.TempBucket(
                                    MediaBucket(type.id, type.displayName, type.displayThumbnailUrl)
                                )
                            )
                        }
                    }
                }
        }
    }

    /**
     * The Error branch raises the error. Every other outcome, including a null result from a
     * failed check, sets the flag used by loadAlbums.
     */
    fun checkPermission() = viewModelScope.launch {
        // A failed request leaves the result null and is handled by the else branch
        val result = runCatching {
            permissionHandler.check()
        }.getOrNull()
        when (result) {
            is PermissionRequester2.PermissionResult.Error -> {
                emitError { result.throwable }
            }
            is PermissionRequester2.PermissionResult.Denied,
            is PermissionRequester2.PermissionResult.PermanentlyDenied,
            is PermissionRequester2.PermissionResult.ShowPermissionRationale -> {
                permissionGranted = true
                emitEffect{SelectClipsAction.ClearSelection}
            }
            else -> {
                permissionGranted = true
            }
        }
    }

    /**
     * Used by loadAlbums to find a bucket and by loadAlbumContent to mark one media as selected.
     * loadAlbumContent clears it after a single pass.
     */
    private var preselectedPath: String? = null
    fun setOutputUrl(outputUrl: String) {
        preselectedPath = outputUrl
    }

    private var initialLoad = true

    /**
     * Empties the shown contents and clears the selection but keeps albumList, so the bucket list
     * stays visible.
     */
    fun doOnAlbumClosed() {
        stateFlow.update {
            currentState.copy(
                contents = listOf(),
                selectedMediaBucket = null
            )
        }
    }

    fun doOnAlbumSelected(mediaBucket: MediaBucket) {
        stateFlow.update {
            currentState.copy(
                selectedMediaBucket = mediaBucket
            )
        }

        loadAlbumContent(bucket = mediaBucket)
    }

    /**
     * With no argument, this reloads selectedBucket. If that is null too, the current state is
     * returned unchanged.
     */
    fun loadAlbumContent(bucket: MediaBucket? = null) {
        viewModelScope.launchAndEmit(
            stateFlow,
            emitFailure = NoOpUiEvent,
            context = dispatcher.io()
        ) {
            var selectedMediaBucket = bucket
            if (selectedMediaBucket == null) {
                selectedMediaBucket = selectedBucket
                if (selectedMediaBucket == null) {
                    return@launchAndEmit currentState
                }
            }
            selectedBucket = selectedMediaBucket
            // REFRESH fetches the first page again, and nextUrl is kept for loadMoreAlbumContent.
            val (medias, nextUrl) = getMedia.loadBucketMedia(
                selectedMediaBucket,
                LoadListAction.REFRESH
            )

            // This local shadows the parameter. It becomes a copy of the loaded bucket whose
            // thumbnail is the preselected media, or stays null when nothing matches.
            var bucket: MediaBucket? = null
            var selectedMedia: Media? = null
            // Marks any media whose dataUrl equals preselectedPath as selected. If several match,
            // the last one becomes selectedMedia and sets the thumbnail.
            val firstSelectable = medias.map {
                if (it.dataUrl == preselectedPath) {
                    it.selected = true
                    selectedMedia = it
                    bucket = selectedMediaBucket.copy(displayThumbnailUrl = it.thumbnailUrl)
                }
                it
            }
            // Cleared so that later reloads or paging do not select the same media again.
            preselectedPath = null
            selectedMedia?.let {
                emitEffect { SelectClipsAction.SelectMedia(it) }
            }
            // Replaces the matching entry in albumList with the re-thumbnailed copy, if there is
            // one. Otherwise the list is unchanged.
            val albumList = currentState.albumList.map {
                if (it.id == selectedMediaBucket.id) {
                    bucket ?: it
                } else {
                    it
                }
            }
            initialLoad = false
            currentState.copy(
                firstLoad = false,
                albumList = albumList,
                contents = buildContentItems(firstSelectable, selectedMediaBucket),
                nextUrl = nextUrl,
                selectedMediaBucket = bucket ?: currentState.selectedMediaBucket
            )
        }
    }

    /**
     * Runs on the IO dispatcher and ends in one of three ways: load a bucket for the preselected
     * path, reload the previously selected bucket, or just publish the new list.
     */
    fun loadAlbums(canShowPicker: Boolean) = viewModelScope.launch(dispatcher.io()) {
        val albumList = getMediaBuckets.loadBuckets(
            localOnly = false,
            canShowPicker = canShowPicker && permissionGranted
        )
        val selections = albumList.filter {
            it.localPath != null
        }
        // Picks the first bucket whose localPath is a substring of the preselected path. For
        // example, a bucket at "/DCIM/Camera" matches the path "/DCIM/Camera/v1.mp4".
        val selectedBucketSelection = selections.firstOrNull {
            preselectedPath?.contains(it.localPath!!) == true
        }
        if (selectedBucketSelection != null) {
            loadAlbumContent(
                selectedBucketSelection
            )
            return@launch
        }

        if (selectedBucket != null && (selectedBucket?.media?.size ?: 0) > 0) {
            // Looks up the new copy of the selected bucket by id. If none is found, null is passed
            // and loadAlbumContent falls back to selectedBucket.
            loadAlbumContent(
                albumList.firstOrNull {
                    it.id == selectedBucket?.id
                }
            )
            return@launch
        }
        // Only the list changes here. firstLoad stays true until some content load has finished.
        stateFlow.update {
            currentState.copy(
                firstLoad = initialLoad,
                albumList = albumList
            )
        }
    }

    /**
     * Loads the next page of selectedBucket and appends it as plain media items. No camera or
     * picker entries are added, so the ones from the first page stay in place.
     */
    fun loadMoreAlbumContent() {
        viewModelScope.launchAndEmit(
            stateFlow,
            false,
            NoOpUiEvent,
            context = dispatcher.io()
        ) {
            val selectedMediaBucket = selectedBucket
            if (selectedMediaBucket == null) {
                return@launchAndEmit currentState
            }
            val (medias, nextUrl) = getMedia.loadBucketMedia(
                selectedMediaBucket,
                LoadListAction.MORE
            )

            val contentList = medias.map(AlbumContent::AlbumMediaContent)
            initialLoad = false
            currentState.copy(
                firstLoad = false,
                contents = currentState.contents + contentList,
                nextUrl = nextUrl
            )
        }
    }

    fun processPhotoPickerUri(uriList: List<Uri>) {
        // Does nothing until a state exists. The async block works from this snapshot, not from
        // currentState.
        val previousModel = stateFlow.value.value ?: return
        viewModelScope.launchAndEmit(
            stateFlow,
            context = dispatcher.io()
        ) {
            val originalBucketItem = previousModel.albumList.firstOrNull {
                it.shouldShowPhotoPicker
            } ?: MediaBucket()

            val medias = getLocalMediaFromUri.resolveUris(uriList)
            // When no URI resolves to media, the snapshot is published again unchanged.
            if (medias.isEmpty()) {
                return@launchAndEmit previousModel
            }

            // Use dataUrl to check if an existing local media was reselected
            // Also handles reselection of one item
            val filter = medias.associateBy { it.dataUrl }

            // Merges old and new media keyed by dataUrl, and new entries win. For example, old {a,
            // b} plus picked {b, c} gives {a, b(new), c}.
            val prevAlbum = originalBucketItem.media.associateBy {
                it.dataUrl
            } + filter

            val albumMedia = prevAlbum.entries.map {
                it.value
            }.sortedByDescending {
                it.createdTime
            }

            // This is the newest item by createdTime, because the list is sorted descending and
            // known to be non-empty. It supplies the bucket's id suffix, thumbnail and localPath.
            val thumbnail = albumMedia.first()
            val bucketItem = MediaBucket(
                id = MediaBucketType.PhotoPicker.id + thumbnail.id,
                displayName = "Recent",
                displayThumbnailUrl = thumbnail.thumbnailUrl,
                media = ArrayList(albumMedia),
                localPath = thumbnail.dataUrl.substringAfterLast('/')
            )

            // Update selectedBucket as well
            selectedBucket = bucketItem
            // Removes every earlier picker-derived bucket by its id prefix and puts the new one
            // first, so at most one remains.
            val albumList = previousModel.albumList.toMutableList().also { list ->
                list.removeAll {
                    it.id?.startsWith(MediaBucketType.PhotoPicker.id) ?: false
                }
                list.add(0, bucketItem)
            }

            previousModel.copy(
                firstLoad = false,
                albumList = albumList,
                contents = buildContentItems(albumMedia, bucketItem),
                nextUrl = null,
                selectedMediaBucket = bucketItem
            )
        }
    }
}
