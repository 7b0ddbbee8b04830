/*
 * Turns a chosen share target and video id into shareable content for the UI. share() first
 * records the target as a recent option, then routes Instagram and Snapchat to a video-file path
 * and Twitter, Messenger, WhatsApp, SMS and Email to a link path. Both paths publish a
 * VideoShareResult through viewState. The file path also reports (autoMuted, progress) pairs
 * through downloadProgress while the video is processed. Upload-work pruning is delegated to
 * UploadIxdenexWorkerManager inside viewModelScope.
 */
package com.ixdenex.android.app.ui.common.widgets.share

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.notifications.NotificationView
import com.ixdenex.android.app.data.usecase.social.ixdenex.VideoProcessor
import com.ixdenex.android.app.data.usecase.social.ixdenex.VideoProcessor.VideoProcessingState
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.feed.ShareUtils
import com.ixdenex.android.app.ui.screen.feed.core.FeedAttachment
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexInfoUseCase
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@HiltViewModel
class ShareIxdenexViewModel @Inject constructor(
    private val shareContent: ShareLinkGenerator,
    private val downloadIxdenexVideo: VideoProcessor,
    private val getIxdenexInfo: IxdenexInfoUseCase,
    val uploadIxdenexWorkerManager: UploadIxdenexWorkerManager,
    val notificationPermissionManager: NotificationView
) : BaseViewModel<Unit>() {

    /**
     * Holds the result of the latest share request, whether link or file. Observers read it
     * through viewStateFlow.
     */
    private val viewState = MutableViewStateFlow<VideoShareResult>()
    val viewStateFlow: StateFlow<ViewState<VideoShareResult>>
        get() = viewState

    /**
     * Pair of (autoMuted, progress) while a video is being processed. It is null before any
     * processing starts and again after a file is finished.
     */
    private val downloadProgress = MutableStateFlow<Pair<Boolean, Int>?>(null)
    val downloadProgressFlow: StateFlow<Pair<Boolean, Int>?> = downloadProgress.asStateFlow()

    private fun shareAsLink(shareOption: ShareTarget, videoId: String) {
        // The info lookup and the link generation run one after the other in the same coroutine,
        // and the result is built from both.
        viewModelScope.launchAndEmit(viewState) {
            val info = getIxdenexInfo.getIxdenexInfo(videoId)
            val videoUrl = shareContent.generateLink(ShareLinkGenerator.ShareTarget.Video(videoId))
            VideoShareResult(
                shareOption = shareOption,
                shareType = FeedAttachment.Link(
                    authorName = getCurrentUser()?.username ?: "",
                    url = videoUrl
                ),
                videoInfo = info,
            )
        }
    }

    private fun shareAsVideo(shareOption: ShareTarget, videoId: String) {
        downloadIxdenexVideo
            .processVideo(videoId)
            .onEach {
                when (it) {
                    // Idle is reported as loading, so the UI shows a spinner before the first
                    // progress value arrives.
                    VideoProcessingState.IdleState -> viewState.setLoading()
                    is VideoProcessingState.OnProcessing -> {
                        // Progress goes only to downloadProgress, and viewState stays in loading
                        // until a file or an error arrives.
                        downloadProgress.value = it.autoMuted to it.progress
                    }
                    is VideoProcessingState.OnError -> emitError { it.throwable }
                    is VideoProcessingState.OnFinished -> {
                        // The outer state is kept under a separate name because the update
                        // lambda's own parameter would shadow it.
                        val finished = it
                        viewState.update {
                            VideoShareResult(
                                shareOption = shareOption,
                                shareType = FeedAttachment.FilePath(finished.file.absolutePath),
                                videoInfo = finished.info
                            )
                        }
                        // Cleared after the result is published, so observers stop showing
                        // progress.
                        downloadProgress.value = null
                    }
                }
            }
            .catch { emitError { it } }
            .launchIn(viewModelScope)
    }

    fun share(shareOption: ShareTarget, videoId: String) {
        // Saved before dispatch, so targets that return early are still recorded as recent.
        ShareUtils.saveRecentShareOption(shareOption.resourceId)
        when {
            (shareOption == ShareTarget.InstagramShareTarget) || (shareOption == ShareTarget.SnapchatShareTarget) ->
                shareAsVideo(shareOption, videoId)
            // Facebook feed, Facebook story and any unlisted target emit nothing to viewState.
            shareOption == ShareTarget.FacebookFeedShareTarget -> return
            (shareOption == ShareTarget.TwitterShareTarget) ||
                (shareOption == ShareTarget.MessengerShareTarget) ||
                (shareOption == ShareTarget.WhatsappShareTarget) ||
                (shareOption == ShareTarget.SmsShareTarget) ||
                (shareOption == ShareTarget.EmailShareTarget) -> shareAsLink(shareOption, videoId)
            shareOption == ShareTarget.FacebookStoryShareTarget -> return
            else -> return
        }
    }

    /**
     * Returns the launched Job, so callers can wait for or cancel the prune.
     */
    fun pruneUploadWork(requestId: Long) = viewModelScope.launch {
        uploadIxdenexWorkerManager.prune(requestId)
    }

    fun retry(id: Long) = viewModelScope.launch {
        uploadIxdenexWorkerManager.cancel(id)
    }
}
