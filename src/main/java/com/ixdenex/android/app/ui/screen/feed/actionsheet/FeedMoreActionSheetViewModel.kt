/*
 * A view model for a feed video's more-actions sheet: it downloads the video, builds share links,
 * runs the watermark processor to share or save the video, and reports the video. Each action
 * posts its progress and result as one-time events into its own LiveData stream, and the UI reads
 * these through the getters. Downloads also report start, finish and error to the
 * FeedVideoProcessor, keyed by video id. When the processor calls onSkipped, both watermark flows
 * fall back to downloadIxdenex, which posts only to the download stream.
 */
package com.ixdenex.android.app.ui.screen.feed.actionsheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.app.model.pojo.FeedVideo
import analytics.Analytics
import app.analytics.events.AnalyticsEvent
import app.event2.OneTimeEvent as Event
import app.event2.postEvent
import com.ixdenex.android.app.ui.screen.feed.FeedVideoProcessor
import com.ixdenex.android.app.ui.screen.feed.core.FeedAttachment
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexUpdateUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.executeCoroutine
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.domain.usecase.util.generateShareLink
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import sharesheet.ShareSection

/**
 * Hilt supplies all four collaborators. The same FeedVideoProcessor instance both runs watermark
 * jobs and receives the download lifecycle notifications.
 */
@HiltViewModel
class FeedMoreActionSheetViewModel @Inject constructor(
    private val downloader: Downloader2,
    private val watermarkApplyManager: FeedVideoProcessor,
    private val shareContent: ShareLinkGenerator,
    private val reportIxdenex: IxdenexUpdateUseCase
) : ViewModel() {

    /**
     * Loading carries the watermark processor's progress. Ready pairs the tapped share action with
     * what to share, either a Link or a FilePath attachment.
     */
    sealed class ShareState {
        data class Loading(val progress: Int): ShareState()
        data class Ready(val clickedItem: ShareSection.ShareAction, val shareType: FeedAttachment): ShareState()
        data class Failed(val errorCode: Int): ShareState()
    }

    /**
     * progress and errorCode are private, so code outside these classes can branch on the subtype
     * but cannot read the numbers.
     */
    sealed class DownloadState {
        data class Downloading(private val progress: Int): DownloadState()
        object Completed: DownloadState()
        data class DownloadFailed(private val errorCode: Int): DownloadState()
    }

    sealed class ShareLinkState {
        object Loading : ShareLinkState()
        /**
         * item defaults to null, and shareLink builds Ready with only the URL.
         */
        data class Ready(val url: String, private val item: ShareSection.ShareAction? = null): ShareLinkState()
        data class Failed(val errorCode: Int): ShareLinkState()
    }

    sealed class WatermarkState {
        object Completed : WatermarkState()
        data class Downloading(val progress: Int): WatermarkState()
        data class Fail(val errorCode: Int): WatermarkState()
    }

    sealed class ReportState {
        object Success : ReportState()
        /**
         * Fail echoes back the videoId and reason that were submitted. The domain error code stays
         * private.
         */
        data class Fail(val videoId: String, val reason: String, private val errorCode: Int): ReportState()
        object Loading : ReportState()
    }

    /**
     * Each state is wrapped in a OneTimeEvent and posted with postEvent, one stream per action.
     * Callers only see the read-only LiveData views returned by the getters.
     */
    private val shareState = MutableLiveData<Event<ShareState>>()
    private val downloadState = MutableLiveData<Event<DownloadState>>()
    private val shareLinkState = MutableLiveData<Event<ShareLinkState>>()
    private val watermarkState = MutableLiveData<Event<WatermarkState>>()
    private val reportState = MutableLiveData<Event<ReportState>>()


    /**
     * The processor is told the download started before Downloading(0) is posted and the request
     * is queued. The listener then reports success or error to both the processor and
     * downloadState. The file is fetched from info.video and written to feedVideo.path.
     */
    fun downloadIxdenex(feedVideo: FeedVideo) {
        watermarkApplyManager.receiveDownloadStarted(feedVideo.info.id)
        downloadState.postEvent(DownloadState.Downloading(0))
        downloader.enqueue(
            DownloadRequest().apply {
                source = feedVideo.info.video
                destination = feedVideo.path
            },
            object : Downloader2.Listener {
                override fun onError(error: BaseDomainException) {
                    watermarkApplyManager.receiveDownloadError(feedVideo.info.id)
                    downloadState.postEvent(DownloadState.DownloadFailed(error.code))
                }

                override fun onSuccess(vararg files: File) {
                    watermarkApplyManager.receiveDownloadFinished(feedVideo.info.id)
                    downloadState.postEvent(DownloadState.Completed)
                }

                override fun onProgress(file: File, downloaded: Int, total: Int) {
                    // Converts to a rounded percentage. For example, 512 of 2048 bytes gives 0.25
                    // * 100 = 25. total is expected to be positive.
                    val progress = ((downloaded.toFloat() / total.toFloat()) * 100f).roundToInt()
                    downloadState.postEvent(DownloadState.Downloading(progress))
                }
            }
        )
    }

    fun getWatermarkState(): LiveData<Event<WatermarkState>> = watermarkState
    fun getReportState(): LiveData<Event<ReportState>> = reportState
    fun getShareLinkState(): LiveData<Event<ShareLinkState>> = shareLinkState
    fun getShareState(): LiveData<Event<ShareState>> = shareState

    /**
     * Loading is posted inside the coroutine, before the use case runs. Only BaseDomainException
     * is turned into a Fail event. Any other exception is left to viewModelScope.
     */
    fun reportIxdenex(videoId: String, reason: String, description: String?) {
        viewModelScope.launch {
            reportState.postEvent(ReportState.Loading)
            try {
                reportIxdenex.executeCoroutine(videoId, reason, description)
                reportState.postEvent(ReportState.Success)
            } catch (e: BaseDomainException) {
                reportState.postEvent(ReportState.Fail(videoId, reason, e.code))
            }
        }
    }

    fun dismissReport(videoId: String?) {

    }

    /**
     * Generates a link for video.id and posts Loading, then Ready or Failed, on shareLinkState.
     */
    fun shareLink(video: Video) {
        viewModelScope.launch {
            shareLinkState.postEvent(ShareLinkState.Loading)
            val request = ShareLinkGenerator.ShareTarget.Video(video.id)
            try {
                val shareUrl = shareContent.generateShareLink(request)
                shareLinkState.postEvent(ShareLinkState.Ready(shareUrl))
            } catch (e: BaseDomainException) {
                shareLinkState.postEvent(ShareLinkState.Failed(e.code))
            }
        }
    }

    /**
     * Posts no Loading state. The share analytics event is tracked only after the URL has been
     * generated, and before Ready is posted with a Link that holds the owner's name and the URL.
     */
    fun shareIxdenexAsLink(item: ShareSection.ShareAction, feedVideo: FeedVideo) {
        viewModelScope.launch {
            val request = ShareLinkGenerator.ShareTarget.Video(feedVideo.info.id)
            try {
                val shareUrl = shareContent.generateShareLink(request)
                Analytics.getEventTrackers().track(AnalyticsEvent.ShareVideo(item.id, null, feedVideo.info.id, null, recommendation = null))
                shareState.postEvent(ShareState.Ready(item, FeedAttachment.Link(feedVideo.info.user.name, shareUrl)))
            } catch (e: BaseDomainException) {
                shareState.postEvent(ShareState.Failed(e.code))
            }
        }
    }

    /**
     * With saveToGallery false, the processed file is expected at feedVideo.cachePath, and that
     * path is what the Ready FilePath attachment points to.
     */
    fun shareIxdenexWithWatermark(item: ShareSection.ShareAction, feedVideo: FeedVideo) {
        watermarkApplyManager.process(
            saveToGallery = false,
            muted = false,
            request = FeedVideoProcessor.Request(
                videoId = feedVideo.info.id,
                path = feedVideo.path,
                cachePath = feedVideo.cachePath,
                videoOwnerName = feedVideo.info.user.name
            ),
            callback = object : FeedVideoProcessor.ProcessCallback {
                override fun onError(throwable: BaseDomainException) {
                    shareState.postEvent(ShareState.Failed(throwable.code))
                }

                override fun onSuccess() {
                    // Analytics is tracked only on a successful result, so failed or skipped runs
                    // are not counted as shares.
                    Analytics.getEventTrackers().track(AnalyticsEvent.ShareVideo(item.id, null, feedVideo.info.id, null, recommendation = null))
                    shareState.postEvent(ShareState.Ready(item, FeedAttachment.FilePath(feedVideo.cachePath)))
                }

                override fun onProgress(progress: Int) {
                    shareState.postEvent(ShareState.Loading(progress))
                }

                // A skipped run starts a plain download instead. Its progress goes to
                // downloadState, so shareState gets no Ready event on this path.
                override fun onSkipped() {
                    downloadIxdenex(feedVideo)
                }
            }
        )
    }

    /**
     * Same processing as the share flow, except saveToGallery is true and every callback reports
     * to watermarkState instead of shareState.
     */
    fun applyWatermark(feedVideo: FeedVideo) {
        watermarkApplyManager.process(
            saveToGallery = true,
            muted = false,
            request = FeedVideoProcessor.Request(
                videoId = feedVideo.info.id,
                path = feedVideo.path,
                cachePath = feedVideo.cachePath,
                videoOwnerName = feedVideo.info.user.name
            ),
            callback = object : FeedVideoProcessor.ProcessCallback {
                override fun onError(throwable: BaseDomainException) {
                    watermarkState.postEvent(WatermarkState.Fail(throwable.code))
                }

                override fun onSuccess() {
                    watermarkState.postEvent(WatermarkState.Completed)
                }

                override fun onProgress(progress: Int) {
                    // Processor progress is posted under the Downloading subtype of
                    // WatermarkState.
                    watermarkState.postEvent(WatermarkState.Downloading(progress))
                }

                // As in the share flow, a skipped run falls back to downloading the video to
                // feedVideo.path.
                override fun onSkipped() {
                    downloadIxdenex(feedVideo)
                }
            }
        )
    }
}
