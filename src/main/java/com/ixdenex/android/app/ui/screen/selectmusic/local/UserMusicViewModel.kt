/*
 * Loads the device's music after a permission check, sorts it by the chosen music type into rows,
 * filters it on search and opens album or artist groups. Results go to two states: contentLiveData
 * carries the raw UserMusicUiModel, and uiState carries that model mapped through
 * SelectMusicMapper. scanMedia must run with permission granted before search or category
 * expansion has data, because both read scannedMedia, which starts empty. Permission outcomes and
 * navigation reach the screen as one-shot effects, and opened category rows are published through
 * navigationState.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local

import android.os.Build
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.model.helper.PermissionRequester2
import com.ixdenex.android.app.model.helper.PermissionRequester2.PermissionResult
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicMapper
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.UiModelMapper
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.usecase.media.MediaLoader
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dispatchers.DispatcherProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.Locale

class UserMusicViewModel @AssistedInject constructor(
    private val getMediaList: MediaLoader,
    @Assisted private val permissionHandler: PermissionRequester2,
    private val userMusicUiModel2Mapper: SelectMusicMapper,
    private val musicUiModelMapper2: UiModelMapper,
    @Assisted private val locale: Locale,
    private val userMusicSelectionViewItemMapper: UserMusicSelectionViewItemMapper,
    private val dispatcher: DispatcherProvider,
) : BaseViewModel<UserMusicItem>() {
    // Set once a denied permission has been reported, so the effect is shown only once
    private var permissionChecked: Boolean = false

    /**
     * Last query passed to runSearch; onMusicSelected replays it while the content is in search
     * mode.
     */
    var searchQuery: String? = null
        private set

    /**
     * Setting this does not reload anything; the next scan or search sorts and filters by it.
     */
    var musicType: UserMusicType = UserMusicType.Song

    /**
     * Sorted media from the last granted scan; runSearch filters it and getMediaSublist slices it
     * by position.
     */
    private var scannedMedia: List<Media> = emptyList()

    private val contentStateFlow = MutableViewStateFlow<UserMusicUiModel>()
    val contentLiveData = contentStateFlow.asLiveData()

    /**
     * Starts with a single loading row so the screen shows progress before the first scan
     * finishes.
     */
    private val mutableUiState = MutableViewStateFlow(
        UserMusicUiModel2(
            listOf(
                MusicUiModel.Loading("usermusic:loading")
            )
        )
    )

    /**
     * The empty onEach passes every value through unchanged and exposes the state as a read-only
     * Flow.
     */
    val uiState = mutableUiState.onEach { }

    /**
     * The title stays null until handleAlbumArtistNavigation publishes a category.
     */
    private val mutableNavigationState = MutableStateFlow(UserMusicCategoryState(title = null))
    val navigationState = mutableNavigationState.asStateFlow()

    /**
     * Filters scannedMedia by the query and current musicType; the model the block returns is
     * handed to launchAndEmit for contentStateFlow, and a mapped copy goes to uiState.
     */
    private fun runSearch(query: String) {
        searchQuery = query
        viewModelScope.launchAndEmit(contentStateFlow) {
            val (_, mappedList) = userMusicSelectionViewItemMapper.filterAndMap(
                data = scannedMedia,
                query = query,
                type = musicType
            )
            // Copying keeps the other fields of the shown content and swaps only the rows and
            // search mode.
            contentStateFlow.value.value?.copy(
                filteredViewItemList = mappedList,
                inSearchMode = true
            ).also { model ->
                mutableUiState.update {
                    // also runs on the nullable copy, so with no content yet this fallback maps a
                    // fresh search model.
                    model?.let { content -> userMusicUiModel2Mapper.mapToResult(content) }
                        ?: userMusicUiModel2Mapper.mapToResult(
                            UserMusicUiModel(
                                filteredViewItemList = mappedList,
                                inSearchMode = true
                            )
                        )
                }
            } ?: UserMusicUiModel(
                filteredViewItemList = mappedList,
                inSearchMode = true
            ).also { model ->
                mutableUiState.update {
                    // Reached only when there was no content, so uiState is set from an equal
                    // fresh model a second time.
                    userMusicUiModel2Mapper.mapToResult(model)
                }
            }
        }
    }

    /**
     * A blank or whitespace-only query reloads the full list instead of filtering.
     */
    fun search(query: String) {
        if (query.isBlank()) {
            scanMedia()
        } else {
            runSearch(query)
        }
    }

    /**
     * Takes count items starting at the media's position in scannedMedia, only for Album or Artist
     * and only when type matches musicType; e.g. media at index 3 with count 4 yields indices 3 to
     * 6.
     */
    private fun getMediaSublist(
        media: Media,
        type: UserMusicType,
        count: Int
    ): List<Media> {
        return if (type != musicType) emptyList() else when (type) {
            UserMusicType.Album,
            UserMusicType.Artist -> {
                val index = scannedMedia.indexOf(media)
                scannedMedia.subList(index, index + count)
            }
            else -> emptyList()
        }
    }

    fun expandMusicCategory(media: Media, type: UserMusicType, screenWidth: Int) {
        // screenWidth is passed as the number of items to take; a Song always gets an empty list.
        val sublist = getMediaSublist(media, type, screenWidth)
        val title = when (type) {
            UserMusicType.Song -> media.title
            UserMusicType.Album -> media.albumName
            UserMusicType.Artist -> media.artistName
        }
        emitEffect {
            UserMusicItem.NavigateToCategory(mediaList = sublist, title = title)
        }
    }

    fun scanMedia() = viewModelScope.launchAndEmit(contentStateFlow) {
        // Every outcome other than a grant keeps the current content, or an empty model before the
        // first load.
        val currentValue = (contentStateFlow.value.value
            ?: UserMusicUiModel())

        return@launchAndEmit when (val result = permissionHandler.check()) {
            is PermissionResult.Granted -> {
                // uiState is switched to loading from its current value before the slow media
                // load.
                mutableUiState.setLoading(mutableUiState.value.value)

                val (media, _) = getMediaList.loadMedia()
                val (mediaState, newContent) = userMusicSelectionViewItemMapper.sortAndMap(
                    data = media,
                    type = musicType,
                    locale = locale
                )
                // Stored in the same order as the new rows, so later searches and sublists line up
                // with what was shown.
                scannedMedia = mediaState
                UserMusicUiModel(newContent)
                    .also { model ->
                        mutableUiState.update {
                            userMusicUiModel2Mapper.mapToResult(model)
                        }
                    }
            }
            is PermissionResult.PermanentlyDenied -> {
                // Denied and PermanentlyDenied share this flag, so only the first denial of either
                // kind is reported.
                if (!permissionChecked) {
                    emitEffect { UserMusicItem.PermanentlyDenied }
                }
                permissionChecked = true

                currentValue
                    .also { model ->
                        mutableUiState.update {
                            userMusicUiModel2Mapper.mapToResult(model)
                        }
                    }
            }
            is PermissionResult.Denied -> {
                if (!permissionChecked) {
                    emitEffect { UserMusicItem.Denied }
                }
                permissionChecked = true

                currentValue
                    .also { model ->
                        mutableUiState.update {
                            userMusicUiModel2Mapper.mapToResult(model)
                        }
                    }
            }
            is PermissionResult.ShowPermissionRationale -> {
                // Unlike denials, a rationale request is emitted on every scan that gets it.
                emitEffect {
                    UserMusicItem.ShowPermissionRationale(
                        permissions = result.permissions
                    )
                }
                currentValue
                    .also { model ->
                        mutableUiState.update {
                            userMusicUiModel2Mapper.mapToResult(model)
                        }
                    }
            }
            is PermissionResult.Error -> throw result.throwable
            else -> currentValue
                .also { model ->
                    mutableUiState.update {
                        userMusicUiModel2Mapper.mapToResult(model)
                    }
                }
        }
    }

    /**
     * Maps each media to a music row and publishes the rows with the title; StateFlow skips a
     * value equal to the current one.
     */
    fun handleAlbumArtistNavigation(mediaList: List<Media>, title: String?) = viewModelScope.launch {
        val musicList = mediaList.map { media ->
            musicUiModelMapper2.toMusicUiModel(media)
        }

        mutableNavigationState.emit(
            UserMusicCategoryState(
                items = musicList,
                title = title
            )
        )
    }

    fun handleUserMusicNavigation() = viewModelScope.launch {
        // On Android 13 and up the screen opens only if check returns without throwing, whatever
        // result it gives; below that it always opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            runCatching {
                permissionHandler.check()
            }.getOrNull()?.also {
                emitEffect { UserMusicItem.OpenUserMusic }
            }
        } else {
            emitEffect { UserMusicItem.OpenUserMusic }
        }
    }

    /** The device's music is scanned in one go, so there is no further page to load. */
    fun loadMore() = Unit

    /**
     * A song was picked in the picker: the rows are mapped again so the picked one shows as
     * selected, keeping the search that is shown.
     */
    fun onMusicSelected() {
        if (contentStateFlow.value.value?.inSearchMode == true) {
            // orEmpty covers a search mode entered without a stored query.
            runSearch(searchQuery.orEmpty())
        } else {
            scanMedia()
        }
    }

    fun requestPermission() = viewModelScope.launch {
        // Only a grant triggers a rescan; other outcomes are left to the next check.
        when (permissionHandler.requestAgain()) {
            is PermissionResult.Granted -> scanMedia()
            else -> {}
        }
    }
}
