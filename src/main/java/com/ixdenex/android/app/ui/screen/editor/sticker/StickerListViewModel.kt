/*
 * Loads the sticker list into a view-state flow. When a sticker is picked, it marks that sticker
 * selected and downloads its asset to a local GIF file, then publishes the result as the selected
 * asset. getSticker fills stickerListState. onSelectedSticker rewrites the selected flags in that
 * same list, then starts a download whose outcome goes to selectedAssetState. Only the latest
 * selection download is kept in selectionJob, and starting a new one cancels the previous one.
 * dismissLoading and cancelJob let the UI undo a pending selection.
 */
package com.ixdenex.android.app.ui.screen.editor.sticker

import analytics.Analytics
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.api.retrofit.features.project.download.executeCoroutine
import com.ixdenex.android.domain.entity.editor.StickerInfo
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.DismissUiEvent
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import analytics.editor.StickerEditorEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import app.editor.data.StickerRepository
import app.storage.AbstractFileManager
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class StickerListViewModel @Inject constructor(private val getStickers: StickerRepository, private val downloader: Downloader2, private val appFileManager: AbstractFileManager) : BaseViewModel<Any>() {

    /**
     * Holds the most recent selection download; it is replaced on each selection and cancelled by
     * cancelJob.
     */
    private var selectionJob: Job? = null

    private val stickerListState = MutableViewStateFlow<List<StickerUiModel>>()
    val stickerList: StateFlow<ViewState<List<StickerUiModel>>>
        get() = stickerListState

    private val selectedAssetState = MutableViewStateFlow<StickerInfo.AssetInfo>(null)
    val selectedAsset: StateFlow<ViewState<StickerInfo.AssetInfo>>
        get() = selectedAssetState

    fun cancelJob() {
        selectionJob?.cancel()
    }

    // Clears the selection flag on every sticker
    fun dismissLoading() {
        // If no list data is present yet, the safe calls skip the update entirely.
        stickerListState.value.peekData()
            ?.map { it.copy(selected = false) }
            ?.let { stickerListState.update(it) }
    }

    fun getSticker(ignoreCache: Boolean = false): Job = viewModelScope.launchAndEmit(stickerListState) {
        val result = getStickers.fetchStickers(ignoreCache)
        // Rank is the sticker's position in the repository result, so the third sticker returned
        // gets rank 2.
        result.mapIndexed { index, sticker ->
            StickerUiModel(
                id = sticker.id,
                assetUrl = sticker.assetUrl,
                previewUrl = sticker.thumbnailUrl,
                rank = index,
                selected = false
            )
        }
    }

    fun onSelectedSticker(stickerId: String, assetUrl: String, rank: Int) {
        Analytics.getEventTrackers().track(StickerEditorEvent.SelectStickerEvent)
        // Cancel first so an earlier download cannot publish its asset after this newer selection.
        cancelJob()
        stickerListState.value.peekData()
            ?.map { it.copy(selected = it.id == stickerId) }
            ?.let { stickerListState.update(it) }
        selectionJob = viewModelScope.launchAndEmit(selectedAssetState, true, DismissUiEvent) {
            // The file is named after the sticker id, so picking the same sticker again writes to
            // the same path.
            val filePath = appFileManager.resolveFile(
                appFileManager.managedRootDir,
                "$stickerId.gif"
            ).absolutePath
            downloader.executeCoroutine(
                DownloadRequest().also { request ->
                    request.source = assetUrl
                    request.destination = filePath
                }
            )
            StickerInfo.AssetInfo(stickerId, filePath, assetUrl, rank)
        }
    }
}
