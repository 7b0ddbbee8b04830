/*
 * Turns one video id into a flow of processing states. It fetches the video's info, decides
 * whether its audio must be muted, and asks FeedVideoProcessor to write a watermarked copy next to
 * the original file. The processor's callbacks become flow states: progress becomes OnProcessing,
 * success sends OnFinished and closes the flow, and an error sends OnError and closes it. When the
 * processor skips the request, the original file is fetched again through Downloader2, and the
 * processor is told when that download starts, finishes or fails.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.api.retrofit.features.project.download.executeCoroutine
import com.ixdenex.android.app.ui.screen.feed.FeedVideoProcessor
import com.ixdenex.android.app.ui.screen.feed.MusicAvailabilityChecker
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexInfoUseCase
import com.ixdenex.android.editor.api.file.saving.savingIxdenexFolder
import app.storage.AbstractFileManager
import com.ixdenex.android.app.data.usecase.social.ixdenex.VideoProcessor.VideoProcessingState
import dispatchers.DispatcherProvider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Emits the progress of applying a watermark to a ixdenex video as [VideoProcessingState].
 *
 * When the watermark manager skips the request, the original video is downloaded again.
 */
class DownloadIxdenexVideoImpl(
    private val watermarkApplyManager: FeedVideoProcessor,
    private val downloader: Downloader2,
    private val getIxdenexInfo: IxdenexInfoUseCase,
    private val dispatcherProvider: DispatcherProvider,
    private val fileManager: AbstractFileManager,
    private val feedDownloadChecker: MusicAvailabilityChecker
) : VideoProcessor {

    override fun processVideo(videoId: String): Flow<VideoProcessingState> = callbackFlow {
        // Sent before any lookup so a collector sees a state at once; trySend does not suspend, so
        // the processor callbacks below can use it too.
        trySend(VideoProcessingState.IdleState)

        val ixdenexInfo = getIxdenexInfo.getIxdenexInfo(videoId)
        val audioId = ixdenexInfo.audio.firstOrNull()?.id
        // False when the ixdenex has no audio. Otherwise it takes the checker's answer for the
        // first audio id only.
        val isMutedAudio = if (audioId == null) false else feedDownloadChecker.shouldMute(audioId)

        //get necessary parameter to call applyWaterMark
        val savingFolder = fileManager.savingIxdenexFolder(videoId)

        val watermarkedFile = savingFolder.watermarked()
        // The processor reads the original from path and writes its output to cachePath, the same
        // file later reported in OnFinished. A null id on the fetched info throws here and ends
        // the flow with that exception; a missing user name becomes an empty owner name.
        val request = FeedVideoProcessor.Request(
            videoId = ixdenexInfo.id!!,
            path = savingFolder.original().absolutePath,
            cachePath = watermarkedFile.absolutePath,
            videoOwnerName = ixdenexInfo.user?.name ?: ""
        )

        // Only the processor call runs on the IO dispatcher; the download launched below runs in
        // the producer's own context.
        withContext(dispatcherProvider.io()) {
            applyWatermark(
                isMutedAudio = isMutedAudio,
                request = request,
                emitStarted = {
                    trySend(VideoProcessingState.IdleState)
                },
                emitProgress = { progress ->
                    trySend(VideoProcessingState.OnProcessing(isMutedAudio, progress))
                },
                emitError = { throwable ->
                    trySend(VideoProcessingState.OnError(throwable))
                    close()
                },
                restartDownload = {
                    watermarkApplyManager.receiveDownloadStarted(videoId)
                    this@callbackFlow.launch {
                        // Launched in the producer scope, so the download outlives the skip
                        // callback and is cancelled when the collector stops. A failure sends
                        // OnError but does not close the flow, and a successful download sends no
                        // state.
                        downloadVideo(
                            videoId = videoId,
                            videoPath = request.path,
                            videoUrl = ixdenexInfo.videoUrl!!,
                            onFailed = { throwable ->
                                trySend(VideoProcessingState.OnError(throwable))
                            }
                        )
                    }
                },
                emitCompleted = {
                    trySend(
                        VideoProcessingState.OnFinished(
                            autoMuted = isMutedAudio,
                            file = watermarkedFile,
                            info = ixdenexInfo
                        )
                    )
                    close()
                }
            )
        }

        // Keeps the producer suspended until the error or completion path calls close() or the
        // collector cancels; callbackFlow fails if its block returns without awaitClose.
        awaitClose { }
    }

    /**
     * Downloads videoUrl into videoPath, the original file's location, then reports the outcome to
     * the watermark manager. Only BaseDomainException is caught; any other exception propagates to
     * the launching scope.
     */
    private suspend fun downloadVideo(
        videoId: String,
        videoPath: String,
        videoUrl: String,
        onFailed: (BaseDomainException) -> Unit
    ) {
        val request = DownloadRequest()
        request.source = videoUrl
        request.destination = videoPath
        try {
            downloader.executeCoroutine(request)
        } catch (e: BaseDomainException) {
            // For example, when the downloader throws, the manager gets the error for this id,
            // onFailed receives the exception, and receiveDownloadFinished is never called.
            watermarkApplyManager.receiveDownloadError(videoId)
            onFailed(e)
            return
        }
        watermarkApplyManager.run {
            try {
                // A BaseDomainException thrown while the manager handles a finished download is
                // also reported as a download error, even though the transfer itself completed.
                receiveDownloadFinished(videoId)
            } catch (e: BaseDomainException) {
                receiveDownloadError(videoId)
                onFailed(e)
                return@run
            }
        }
    }

    /**
     * Adapts FeedVideoProcessor.ProcessCallback to plain lambdas; saveToGallery is always true,
     * and muted mirrors the audio check made in processVideo.
     */
    private fun applyWatermark(
        isMutedAudio: Boolean,
        request: FeedVideoProcessor.Request,
        emitStarted: () -> Unit,
        emitProgress: (Int) -> Unit,
        emitError: (BaseDomainException) -> Unit,
        restartDownload: () -> Unit,
        emitCompleted: () -> Unit
    ) {
        watermarkApplyManager.process(
            saveToGallery = true,
            muted = isMutedAudio,
            request = request,
            callback = object : FeedVideoProcessor.ProcessCallback {
                override fun onError(throwable: BaseDomainException) {
                    emitError(throwable)
                }

                override fun onSuccess() {
                    emitCompleted()
                }

                override fun onProgress(progress: Int) {
                    emitProgress(progress)
                }

                // A skipped request takes the restart path instead of sending an error or finished
                // state.
                override fun onSkipped() {
                    restartDownload()
                }
            }
        )
    }
}
