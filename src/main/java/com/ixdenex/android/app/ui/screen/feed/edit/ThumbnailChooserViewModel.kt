/*
 * Drives a thumbnail-choosing screen: at creation it downloads the helper's video unless a local
 * path is already known, then extracts frames from the file and records its path. Frames, path and
 * trim range all live in EditThumbnailHelper, so this view model mostly forwards calls to it. It
 * reports progress and failures as one-shot loading and error events. The view calls loadFrames
 * with a width, which is kept so the download callback can reuse it later.
 */
package com.ixdenex.android.app.ui.screen.feed.edit

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.error.BaseDomainException
import app.event2.OneTimeEvent
import java.io.File
import kotlinx.coroutines.launch

class ThumbnailChooserViewModel(
    private val downloader: Downloader2,
    private val editThumbnailHelper: EditThumbnailHelper,
    private val app: Application
) : AndroidViewModel(app) {
    private val _loading = MutableLiveData<OneTimeEvent<Boolean>>()
    val loading: LiveData<OneTimeEvent<Boolean>>
        get() = _loading

    private val _error = MutableLiveData<OneTimeEvent<BaseDomainException>>()
    val error: LiveData<OneTimeEvent<BaseDomainException>>
        get() = _error

    /**
     * Read from the shared helper, so frames extracted earlier are reused instead of being loaded
     * again.
     */
    val frames = editThumbnailHelper.frames

    val video = editThumbnailHelper.getVideo()
    val videoPath = editThumbnailHelper.path

    /**
     * Runs only when the helper holds a video; otherwise loadFrames relies on the stored
     * videoPath.
     */
    init {
        editThumbnailHelper.getVideo()?.let { video ->
            downloadVideo(video)
        }
    }

    /**
     * Last width given to loadFrames; the download callback reads it, so it is still 0 if
     * loadFrames was not called before the download finished.
     */
    var thumbWidth: Float = 0f
        private set

    private fun downloadVideo(video: FeedVideoUiModel) {
        // A known path means the file is already local, so no download is started.
        if (editThumbnailHelper.path.value != null) return

        val request = DownloadRequest().apply {
            source = video.videoUrl
            destination = video.filePath.path
        }

        _loading.value = OneTimeEvent(true)
        downloader.enqueue(request, object : Downloader2.Listener {
            override fun onSuccess(vararg files: File) {
                // Frames are extracted before the path is stored, so videoPath is set only after
                // frames exist. If frames were already cached, onLoaded runs at once and the path
                // is stored immediately.
                loadFrames(thumbWidth,request.destination) {
                    // Remember the downloaded path once the frames are loaded
                    editThumbnailHelper.setPath(request.destination)
                }
            }

            override fun onError(e: BaseDomainException) {
                _loading.value = OneTimeEvent(false)
                _error.value = OneTimeEvent(e)
            }

            override fun onProgress(file: File, downloaded: Int, total: Int) {
                // No-op
            }
        })
    }

    /**
     * Discards the user's trim selection held in the shared helper.
     */
    fun cancel() {
        editThumbnailHelper.resetTrimRange()
    }

    fun getTrimRange(): Pair<Long, Long> = editThumbnailHelper.getCurrentTrimRange()

    fun isReady(): Boolean = editThumbnailHelper.isTrimmed()

    fun getOutputPath(): String {
        return editThumbnailHelper.getAspectRatioLabel()
    }

    /**
     * Loads frames only when none are cached. An explicit path takes precedence over the stored
     * videoPath; with neither, nothing loads and onLoaded is never called.
     */
    fun loadFrames(width: Float, path: String? = null, onLoaded: () -> Unit = {}) {
        thumbWidth = width
        if (frames.value != null) {
            onLoaded()
            return
        }

        val videoPath = path ?: this.videoPath.value
        if (videoPath != null) {
            // onLoaded runs after the helper's loadFrames call returns, and postValue lets loading
            // be updated from any thread.
            viewModelScope.launch {
                _loading.postValue(OneTimeEvent(true))
                editThumbnailHelper.loadFrames(app.applicationContext, width, videoPath)
                _loading.postValue(OneTimeEvent(false))
                onLoaded()
            }
        }
    }

    fun updateTrimRange(start: Long, end: Long) {
        editThumbnailHelper.setTrimRange(start, end)
    }

    class Factory(
        private val downloader: Downloader2,
        private val editThumbnailHelper: EditThumbnailHelper,
        private val app: Application
    ) : ViewModelProvider.Factory {

        /**
         * Builds a ThumbnailChooserViewModel whatever modelClass is requested, which is why the
         * cast is unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ThumbnailChooserViewModel(
                downloader,
                editThumbnailHelper,
                app
            ) as T
        }
    }
}
