package com.ixdenex.android.app.ui.screen.feed.actionsheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.app.ui.screen.feed.FeedAnalytics
import com.ixdenex.android.app.ui.screen.feed.FeedWatermarkManager
import com.ixdenex.android.app.ui.screen.feed.core.ShareType
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.ReportIxdenexUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.reportIxdenex
import com.ixdenex.android.domain.usecase.util.ShareContentUseCase
import com.ixdenex.android.domain.usecase.util.executeCoroutine
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import livedata.Event
import livedata.LiveDataUtil
import menu.ActionMenu

/**
 * Runs the feed's more-actions sheet: download, watermark, link sharing and reporting. Each
 * outcome is posted as an Event on its own LiveData.
 */
class FeedMoreActionSheetViewModel(
    private val downloader: Downloader2,
    private val watermarkApplyManager: FeedWatermarkManager,
    private val shareContent: ShareContentUseCase,
    private val reportIxdenex: ReportIxdenexUseCase
) : ViewModel() {

    sealed class ShareState {
        data class Loading(val progress: Int): ShareState()
        data class Ready(val clickedItem: ActionMenu.FeedItem, val shareType: ShareType): ShareState()
        data class Failed(val errorCode: Int): ShareState()
    }

    sealed class DownloadState {
        /**
         * progress is private, so observers can only tell the state type, though equality still
         * compares it.
         */
        data class Downloading(private val progress: Int): DownloadState()
        object Completed: DownloadState()
        data class DownloadFailed(private val errorCode: Int): DownloadState()
    }

    sealed class ShareLinkState {
        object Loading : ShareLinkState()
        /**
         * item defaults to null; shareLink never passes one.
         */
        data class Ready(val url: String, private val item: ActionMenu.FeedItem? = null): ShareLinkState()
        data class Failed(val errorCode: Int): ShareLinkState()
    }

    sealed class WatermarkState {
        object Completed : WatermarkState()
        data class Downloading(val progress: Int): WatermarkState()
        data class Fail(val errorCode: Int): WatermarkState()
    }

    sealed class ReportState {
        object Success : ReportState()
        data class Fail(val videoId: String, val reason: String, private val errorCode: Int): ReportState()
        object Loading : ReportState()
    }

    private val shareState = MutableLiveData<Event<ShareState>>()
    private val downloadState = MutableLiveData<Event<DownloadState>>()
    private val shareLinkState = MutableLiveData<Event<ShareLinkState>>()
    private val watermarkState = MutableLiveData<Event<WatermarkState>>()
    private val reportState = MutableLiveData<Event<ReportState>>()


    fun downloadIxdenex(feedVideo: FeedVideo) {
        // The manager hears about this id before the first progress event, and again from onError
        // or onSuccess below.
        watermarkApplyManager.clearWatermark(feedVideo.info.id)
        // Posts 0 at once so observers see a download state before the first progress callback.
        LiveDataUtil.setEvent(downloadState, DownloadState.Downloading(0))
        downloader.enqueue(
            DownloadRequest().apply {
                source = feedVideo.info.video
                destination = feedVideo.path
            },
            object : Downloader2.Listener {
                override fun onError(error: BaseDomainException) {
                    watermarkApplyManager.onDownloadFailed(feedVideo.info.id)
                    LiveDataUtil.setEvent(downloadState, DownloadState.DownloadFailed(error.errorCode()))
                }

                override fun onSuccess(vararg files: File) {
                    watermarkApplyManager.onDownloadCompleted(feedVideo.info.id)
                    LiveDataUtil.setEvent(downloadState, DownloadState.Completed)
                }

                override fun onProgress(file: File, downloaded: Int, total: Int) {
                    // Rounded percentage of bytes received, e.g. 3 of 4 gives 0.75 * 100 = 75.
                    val progress = ((downloaded.toFloat() / total.toFloat()) * 100f).roundToInt()
                    LiveDataUtil.setEvent(downloadState, DownloadState.Downloading(progress))
                }
            }
        )
    }

    fun getWatermarkState(): LiveData<Event<WatermarkState>> = watermarkState
    fun getReportState(): LiveData<Event<ReportState>> = reportState
    fun getShareLinkState(): LiveData<Event<ShareLinkState>> = shareLinkState
    fun getShareState(): LiveData<Event<ShareState>> = shareState

    fun reportIxdenex(videoId: String, reason: String, description: String?) {
        viewModelScope.launch {
            // Loading is posted inside the coroutine, so it always comes before Success or Fail.
            LiveDataUtil.setEvent(reportState, ReportState.Loading)
            try {
                reportIxdenex(reportIxdenex, videoId, reason, description)
                LiveDataUtil.setEvent(reportState, ReportState.Success)
            } catch (e: BaseDomainException) {
                // Fail keeps videoId and reason next to the error code for the observer.
                LiveDataUtil.setEvent(reportState, ReportState.Fail(videoId, reason, e.errorCode()))
            }
        }
    }

    fun dismissReport(videoId: String?) {

    }

    fun shareLink(video: Video) {
        viewModelScope.launch {
            LiveDataUtil.setEvent(shareLinkState, ShareLinkState.Loading)
            val request = ShareContentUseCase.Content.ShareContentRequest(
                lom_id = video.id
            )
            try {
                val shareUrl = executeCoroutine(shareContent, request)
                LiveDataUtil.setEvent(shareLinkState, ShareLinkState.Ready(shareUrl))
            } catch (e: BaseDomainException) {
                LiveDataUtil.setEvent(shareLinkState, ShareLinkState.Failed(e.errorCode()))
            }
        }
    }

    /**
     * Unlike shareLink, no Loading state is posted here, only Ready or Failed, on shareState
     * instead of shareLinkState.
     */
    fun shareIxdenexAsLink(item: ActionMenu.FeedItem, feedVideo: FeedVideo) {
        viewModelScope.launch {
            val request = ShareContentUseCase.Content.ShareContentRequest(
                lom_id = feedVideo.info.id
            )
            try {
                val shareUrl = executeCoroutine(shareContent, request)
                // The share is counted only once a URL has been obtained; failures are not logged.
                FeedAnalytics.logShare(item.shareChannel)
                LiveDataUtil.setEvent(shareState, ShareState.Ready(item, ShareType.Link(shareUrl)))
            } catch (e: BaseDomainException) {
                LiveDataUtil.setEvent(shareState, ShareState.Failed(e.errorCode()))
            }
        }
    }

    /**
     * Same request as applyWatermark but with sendEvent = false, and every result goes to
     * shareState. The shared file is the request destination, feedVideo.cachePath.
     */
    fun shareIxdenexWithWatermark(item: ActionMenu.FeedItem, feedVideo: FeedVideo) {
        watermarkApplyManager.applyWatermark(
            sendEvent = false,
            request = FeedWatermarkManager.WatermarkRequest(
                item = feedVideo.info.id,
                source = feedVideo.path,
                destination = feedVideo.cachePath,
                watermarkText = feedVideo.info.user.name
            ),
            callback = object : FeedWatermarkManager.WatermarkCallback {
                override fun onError(throwable: BaseDomainException) {
                    LiveDataUtil.setEvent(shareState, ShareState.Failed(throwable.errorCode()))
                }

                override fun onSuccess() {
                    // Analytics are logged only on success, before Ready is posted.
                    FeedAnalytics.logShare(item.shareChannel)
                    LiveDataUtil.setEvent(shareState, ShareState.Ready(item, ShareType.Watermarked(path = feedVideo.cachePath)))
                }

                override fun onProgress(progress: Int) {
                    LiveDataUtil.setEvent(shareState, ShareState.Loading(progress))
                }

                // A fresh download reports its progress on downloadState, not shareState. On
                // success or error it notifies watermarkApplyManager under the same id.
                override fun onDownloadNeeded() {
                    downloadIxdenex(feedVideo)
                }
            }
        )
    }

    fun applyWatermark(feedVideo: FeedVideo) {
        watermarkApplyManager.applyWatermark(
            sendEvent = true,
            request = FeedWatermarkManager.WatermarkRequest(
                item = feedVideo.info.id,
                source = feedVideo.path,
                destination = feedVideo.cachePath,
                watermarkText = feedVideo.info.user.name
            ),
            callback = object : FeedWatermarkManager.WatermarkCallback {
                override fun onError(throwable: BaseDomainException) {
                    LiveDataUtil.setEvent(watermarkState, WatermarkState.Fail(throwable.errorCode()))
                }

                override fun onSuccess() {
                    LiveDataUtil.setEvent(watermarkState, WatermarkState.Completed)
                }

                override fun onProgress(progress: Int) {
                    LiveDataUtil.setEvent(watermarkState, WatermarkState.Downloading(progress))
                }

                // This download reports to downloadState, not watermarkState. Its result reaches
                // watermarkApplyManager keyed by feedVideo.info.id.
                override fun onDownloadNeeded() {
                    downloadIxdenex(feedVideo)
                }
            }
        )
    }
}
