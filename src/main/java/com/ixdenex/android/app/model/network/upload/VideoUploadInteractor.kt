/*
 * Uploads a video project as a chain of asynchronous steps: it fetches signed URLs, uploads a PNG
 * thumbnail, a GIF preview and the MP4, and optionally compresses and uploads the non-reused clips
 * as a zip. It then posts the project data, rewritten with the remote URLs and ids. Each step
 * starts the next one from its success callback, and every error or missing input ends in
 * handleFailure, which marks the draft failed, notifies, publishes an error and calls onFailure.
 * The fraction reported by each upload is mapped into one overall 0–100 range and shown in a
 * notification keyed by the request id. pendingClipCount and previewUrl are instance state set at
 * the start of a run and read by later steps, so they always reflect the upload most recently
 * started.
 */
package com.ixdenex.android.app.model.network.upload

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.project.IxdenexProjectSignedUrl
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.data.editor.isWithinAtomicClipsLimit
import com.ixdenex.android.app.data.services.upload.UploadStatusPublisher
import com.ixdenex.android.app.data.services.upload.uploadRequestData
import com.ixdenex.android.app.data.usecase.util.CompressClips
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.app.domain.notification.pojo.NotificationChannelDefaults
import com.ixdenex.android.app.model.network.upload.UploadInteractor.UploadCallback
import com.ixdenex.android.app.model.pojo.UploadProgress
import com.ixdenex.android.app.model.pojo.UploadRequest
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.domain.usecase.util.TransferListener
import com.ixdenex.android.editor.api.file.editing.createEditingFolder

import api.endpoints.FileUploadApi
import api.endpoints.FileUploadApi.UploadListener
import app.coroutines.AppDispatcherProvider
import app.data.store.LocalDataSource
import app.notification3.NotificationDispatcher
import app.storage.DefaultFileManager
import com.ixdenex.android.app.data.analytics.logEvent
import analytics.Analytics
import events.NotificationEvent
import feed.VideoUploadedEvent
import logging.Logger
import notification.NotificationConfig

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.greenrobot.eventbus.EventBus

/**
 * Runs one upload per call to upload; the step methods below run in the order their numbered
 * comments give, each one invoked only from the previous step's success callback.
 */
class VideoUploadInteractor(
    context: Context,
    private val scope: CoroutineScope,
    private val cache: LocalDataSource,
    private val file: DefaultFileManager,
    private val urlRetriever: SignedUrlRetriever,
    private val dataUploadPoster: DataUploadPoster<UploadRequest<Video>>,
    private val uploader: FileUploadApi,
    private val notificationDispatcher: NotificationDispatcher<PendingIntent>
) : UploadInteractor<Video> {
    /**
     * Number of non-reused clips to send. It is zero when the total clip count is outside the
     * atomic clip limit, and zero turns off both the compress-and-zip steps and the clip progress
     * table.
     */
    private var pendingClipCount = 0
    /**
     * Held weakly, so a lost context only skips notifications and string lookups; the upload chain
     * itself keeps going.
     */
    private val contextRef = WeakReference<Context>(context)
    /**
     * Local preview path captured before step 6 overwrites data.preview with the remote URL. It is
     * attached to every progress event and to the uploaded notification.
     */
    private var previewUrl: String? = null
    /**
     * Cumulative end percentage of each step, in step order: thumbnail 0–15, preview 15–30, video
     * 30–65, zip 65–100.
     */
    private val progressStepsWithClips = listOf(
        "Upload Thumbnail" to 15,
        "Upload Preview" to 30,
        "Upload Ixdenex" to 65,
        "Upload Atomic Clips" to 100
    )
    /**
     * Used when no clips are pending: thumbnail 0–20, preview 20–40, video 40–100.
     */
    private val progressStepsWithoutClips = listOf(
        "Upload Thumbnail" to 20,
        "Upload Preview" to 40,
        "Upload Ixdenex" to 100
    )

    // Step 1: Request a signed response
    override fun upload(request: UploadRequest<Video>, callback: UploadCallback<Video>) {
        // Only non-reused clips are counted, because reused clips keep their ids in step 6. For
        // example, three clips with one reused give 2.
        pendingClipCount = if (isWithinAtomicClipsLimit(request.data.draft.clips(true).size)) {
            request.data.draft.clips(true).filterNot { it.reused }.size
        } else {
            0
        }
        // Shows a 0-of-100 progress notification before any network work, under the same id that
        // later progress, finish and failure notifications replace.
        showStartNotification(request)
        requestSignedUrls(request, callback)
    }

    private fun requestSignedUrls(requestData: UploadRequest<Video>, callback: UploadCallback<Video>) {
        urlRetriever.retrieve(pendingClipCount, object : SignedUrlRetriever.Callback {
            // A null result counts as a failure. Otherwise the clip-id count is only logged, and
            // the chain moves on to the thumbnail.
            override fun onSuccess(url: IxdenexProjectSignedUrl?) {
                url?.let {
                    checkClipIds(it)
                    uploadThumbnail(url, requestData, callback)
                } ?: handleFailure(requestData, callback, RuntimeException("Invalid NULL response"))
            }

            override fun onError(e: Exception) {
                handleFailure(requestData, callback, e)
            }
        })
    }

    // Step 2: Upload thumbnail
    private fun uploadThumbnail(
        url: IxdenexProjectSignedUrl,
        requestData: UploadRequest<Video>,
        callback: UploadCallback<Video>
    ) {
        // Must be read here, before attachSignedUrls replaces data.preview with the remote URL.
        previewUrl = requestData.data.preview
        val thumbnail = requestData.data.image
        // A null or blank thumbnail fails the whole upload before any file is sent.
        if (!thumbnail.isNullOrBlank()) {
            // A missing signed URL is passed on as an empty string rather than failing here.
            uploader.uploadFileWithListener(
                requestData.data.image,
                url.ixdenexSignedUrl?.imageUrl?.signedUrl ?: "",
                "image/png",
                object : UploadListener {
                    override fun onProgress(part: Int, total: Int) {
                        // Step 1. With clips, part 5 of 10 gives 0 + 15 * 0.5 = 7; without clips
                        // it gives 0 + 20 * 0.5 = 10.
                        val progress = computeProgress(1, part.toFloat() / total)
                        // A lost context skips this tick, and no progress is shown for it.
                        val text = contextRef.get()?.run {
                            getString(R.string.label_upload_progress, progress)
                        } ?: return
                        showProgressNotification(progress, 100, requestData.id.toInt(), text)
                    }

                    override fun onSuccess() {
                        uploadGif(url, requestData, callback)
                    }

                    override fun onError(e: Exception) {
                        handleFailure(requestData, callback, e)
                    }
                }
            )
        } else {
            handleFailure(requestData, callback, RuntimeException("Failed to generate the thumbnail"))
        }
    }

    // Step 3: Upload GIF preview
    private fun uploadGif(
        url: IxdenexProjectSignedUrl,
        requestData: UploadRequest<Video>,
        callback: UploadCallback<Video>
    ) {
        Logger.info("Gif Uploading")
        uploader.uploadFileWithListener(
            requestData.data.preview,
            url.ixdenexSignedUrl?.previewUrl?.signedUrl ?: "",
            "image/gif",
            object : UploadListener {
                override fun onProgress(part: Int, total: Int) {
                    Logger.info("Gif Uploading : $part")
                    // Step 2. With clips, half done gives 15 + 15 * 0.5 = 22; without clips it
                    // gives 20 + 20 * 0.5 = 30.
                    val progress = computeProgress(2, part.toFloat() / total)
                    val text = contextRef.get()?.run {
                        getString(R.string.label_upload_progress, progress)
                    } ?: return
                    showProgressNotification(progress, 100, requestData.id.toInt(), text)
                }

                override fun onSuccess() {
                    Logger.info("Gif Uploaded")
                    uploadVideoFile(url, requestData, callback)
                }

                override fun onError(e: Exception) {
                    Logger.error(e, "Gif Upload error")
                    handleFailure(requestData, callback, e)
                }
            }
        )
    }

    // Step 4: Upload the video file
    private fun uploadVideoFile(
        url: IxdenexProjectSignedUrl,
        requestData: UploadRequest<Video>,
        callback: UploadCallback<Video>
    ) {
        uploader.uploadFileWithListener(
            requestData.url,
            url.ixdenexSignedUrl?.videoUrl?.signedUrl ?: "",
            "video/mp4",
            object : UploadListener {
                override fun onProgress(part: Int, total: Int) {
                    // Step 3 ends at 65 with clips and at 100 without, so the finalize label below
                    // only appears when no clips are pending.
                    val progress = computeProgress(3, part.toFloat() / total)
                    val text = contextRef.get()?.run {
                        if (progress >= 100) getString(R.string.label_upload_progress_finalize) else getString(R.string.label_upload_progress, progress)
                    } ?: return
                    showProgressNotification(progress, 100, requestData.id.toInt(), text)
                }

                override fun onSuccess() {
                    // Clips go through compression and the zip upload before the post; with none
                    // pending, the chain goes straight to the post.
                    if (pendingClipCount > 0) {
                        compressClipsForUpload(url, requestData, callback)
                    } else {
                        attachSignedUrls(url, requestData, callback)
                    }
                }

                override fun onError(e: Exception) {
                    handleFailure(requestData, callback, e)
                }
            }
        )
    }

    // Step 5.1(Alt): Compressing clips prior upload
    private fun compressClipsForUpload(
        url: IxdenexProjectSignedUrl,
        requestData: UploadRequest<Video>,
        callback: UploadCallback<Video>
    ) {
        // Compresses under the signed uuid, using the returned clip ids, or an empty list when
        // there are none, and the draft's name.
        val compressor = CompressClips(file, AppDispatcherProvider)
        compressor.execute(
            url.ixdenexSignedUrl?.uuid ?: "",
            url.clips?.map { it.id } ?: listOf(),
            requestData.data.draft.clipMetadata.ixdenexName,
            object : TransferListener {
                override fun onStart() {

                }

                // The path reported through onFailure is what this code uses to continue. An
                // existing file is uploaded; a missing file or a null path fails the upload.
                override fun onFailure(compressedFilePath: String?) {
                    compressedFilePath?.run {
                        if (File(this).exists()) {
                            uploadCompressedClips(this, url, requestData, callback)
                        } else {
                            handleFailure(requestData, callback, RuntimeException("Could not find the compressed file."))
                        }
                    } ?: handleFailure(requestData, callback, RuntimeException("Missing compressed file path."))
                }
            }
        )
    }

    // Step 5.2(Alt): Upload compressed file
    private fun uploadCompressedClips(
        path: String,
        url: IxdenexProjectSignedUrl,
        requestData: UploadRequest<Video>,
        callback: UploadCallback<Video>
    ) {
        // Without a signed zip URL, nothing is uploaded and the upload fails.
        url.clipsZipUrl?.signedUrl?.let {
            uploader.uploadFileWithListener(
                path,
                it,
                "application/zip",
                object : UploadListener {
                    override fun onProgress(part: Int, total: Int) {
                        // Step 4 maps onto 65–100, so 100 is reached only at the end of the zip,
                        // where the finalize text replaces the percentage.
                        val progress = computeProgress(4, part.toFloat() / total)
                        val text = contextRef.get()?.run {
                            if (progress >= 100) getString(R.string.label_upload_progress_finalize) else getString(R.string.label_upload_progress, progress)
                        } ?: return
                        showProgressNotification(progress, 100, requestData.id.toInt(), text)
                    }

                    override fun onSuccess() {
                        attachSignedUrls(url, requestData, callback)
                    }

                    override fun onError(e: Exception) {
                        handleFailure(requestData, callback, e)
                    }
                }
            )
        } ?: handleFailure(requestData, callback, RuntimeException("Missing signed url for the compressed file."))
    }

    // Step 6: Attach signed uuids to clips and post the data
    private fun attachSignedUrls(
        url: IxdenexProjectSignedUrl,
        requestData: UploadRequest<Video>,
        callback: UploadCallback<Video>
    ) {
        // check if clips exist
        val clips = url.clips
        // Clip ids are rewritten only when ids came back and the clip count is within the limit,
        // the same check that set pendingClipCount.
        if (clips != null &&
            isWithinAtomicClipsLimit(requestData.data.draft.clips(true).size) &&
            clips.isNotEmpty()
        ) {
            // counter advances only on non-reused clips, so the nth new clip gets the nth returned
            // id. For example, clips [new, reused, new] with ids [a, b] become a, unchanged, b; a
            // clip with no id left gets an empty string.
            var counter = 0
            val updatedList = requestData.data.draft.clips(true).map {
                if (!it.reused) {
                    it.copy(
                        media = it.media.copy(
                            _id = url.clips?.getOrNull(counter)?.id ?: ""
                        )
                    ).also { _ -> counter++ }
                } else {
                    it
                }
            }
            // The request's draft becomes a copy holding the new list, so the request carries the
            // new ids into the post.
            requestData.data.draft = requestData.data.draft.copy(clips = ArrayList(updatedList))
        }

        // Replaces the local paths and id with the remote URLs and uuid, so the poster sends
        // server locations rather than device files.
        requestData.clipIds = url.clips?.map { it.id }
        requestData.extraUrls = arrayOf(url.bucketUrl)
        requestData.data.image = url.ixdenexSignedUrl?.imageUrl?.url
        requestData.data.video = url.ixdenexSignedUrl?.videoUrl?.url
        requestData.data.preview = url.ixdenexSignedUrl?.previewUrl?.url
        requestData.data.id = url.ixdenexSignedUrl?.uuid
        dataUploadPoster.post(
            requestData,
            object : DataUploadPoster.Callback {
                override fun onDataPosted(response: Video?) {
                    // With the context gone, cache deletion, the finished notification and all
                    // events are skipped, but the draft purge and onSuccess below still run.
                    contextRef.get()?.run {
                        // delete cached files
                        runBlocking {
                            file.createEditingFolder(requestData.data.draft.clipMetadata.ixdenexName).deleteCachesAfterUpload()
                        }
                        // update notification
                        val options = NotificationConfig(
                            NotificationChannelDefaults.CHANNEL_FILE_STREAM,
                            R.drawable.ic_notification_logo,
                            R.color.ixdenex_primary,
                            false,
                            true,
                            0,
                            0,
                            false,
                            1,
                            -1
                        )
                        // Replaces the progress notification under the same id. Tapping it opens
                        // MainLandingActivity on tab 4, inner tab 0, with a feed deep link built
                        // from the posted video id.
                        notificationDispatcher.dispatchNotification(
                            requestData.id.toInt(),
                            getString(R.string.label_upload_progress_finished),
                            options,
                            PendingIntent.getActivity(
                                this,
                                0,
                                Intent(
                                    this,
                                    MainLandingActivity::class.java
                                ).apply {
                                    putExtra("tab", 4)
                                    putExtra("inner_tab", 0)
                                    data = Uri.parse("${getString(R.string.scheme_deeplink)}://feed/view?id=${response?.id}")
                                },
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                        // The upload is announced on both event buses, with the preview path saved
                        // earlier as the object URL.
                        EventBus.getDefault().post(
                            NotificationEvent(Notification().apply {
                                verb = Notification.NotificationVerb.UPLOADED.verb
                                notificationObject = response?.id
                                notificationObjectUrl = previewUrl
                            })
                        )
                        GlobalEventBus.post(VideoUploadedEvent(response))
                        // Success is published only when the poster returned a video.
                        response?.let { UploadStatusPublisher.postSuccess(UploadProgress.UploadSuccess(it.id)) }
                    }
                    // Removes the draft from the cache once the post succeeds.
                    clearFailedStateFromDraftIfExists(requestData)
                    callback.onSuccess(requestData)
                }

                override fun onError(e: Exception) {
                    handleFailure(requestData, callback, e)
                }
            }
        )
    }

    /* Helper methods */

    private fun checkClipIds(url: IxdenexProjectSignedUrl) {
        // Only logs to Crashlytics. A mismatch between pending clips and returned ids is recorded
        // as a non-fatal exception, and the upload still goes on.
        FirebaseCrashlytics.getInstance().log("ixdenex signed url : ${url.ixdenexSignedUrl?.uuid}")
        FirebaseCrashlytics.getInstance().log("$pendingClipCount to upload. ${url.clips?.size.toString()} ids received")
        if (pendingClipCount != url.clips?.size) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("Atomic Clip signed ids not matched"))
        }
    }

    /**
     * Tracks the failure, flags the draft metadata and saves the draft on IO inside scope. The
     * save is launched and not awaited, so handleFailure returns before it finishes.
     */
    private fun markProjectAsFailed(requestData: UploadRequest<Video>) {
        Analytics.logEvent("[Error] Failed Upload Ixdenex").track("amplitude")
        val projectSource = requestData.data.draft
        projectSource?.metadata?.failedRecentUpload = true
        scope.launch(Dispatchers.IO) { cache.saveDraft(projectSource) }
    }

    private fun clearFailedStateFromDraftIfExists(requestData: UploadRequest<Video>) {
        val draft = requestData.data.draft
        draft?.let {
            // Launched on scope without waiting, so callback.onSuccess can run before the purge
            // completes.
            scope.launch { cache.purgeDraft(arrayListOf(draft)) }
        }
    }

    /**
     * Every failing step ends here. The draft is flagged first, then the user is notified, then
     * the caller gets onFailure with the same request.
     */
    private fun handleFailure(request: UploadRequest<Video>, callback: UploadCallback<Video>, e: Exception) {
        markProjectAsFailed(request)
        showFailureNotification(e, request)
        callback.onFailure(request, e)
    }

    /**
     * The failure notification opens the same tab without a deep link. The error is published
     * below even when the context is gone.
     */
    private fun showFailureNotification(e: Exception, requestData: UploadRequest<Video>) {
        contextRef.get()?.run {
            val options = NotificationConfig(
                NotificationChannelDefaults.CHANNEL_FILE_STREAM,
                R.drawable.ic_notification_logo,
                R.color.ixdenex_primary,
                false,
                true,
                0,
                0,
                false,
                1,
                3
            )
            notificationDispatcher.dispatchNotification(
                requestData.id.toInt(),
                getString(R.string.label_upload_failed),
                options,
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(this, MainLandingActivity::class.java).apply {
                        putExtra("tab", 4)
                        putExtra("inner_tab", 0)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
        UploadStatusPublisher.postError(
            UploadProgress.UploadError(e, requestData.id.toString(), uploadRequestData(requestData))
        )
    }

    /**
     * Skipped entirely if the context is already gone.
     */
    private fun showStartNotification(requestData: UploadRequest<Video>) {
        contextRef.get()?.run {
            val progressOptions = NotificationConfig(
                NotificationChannelDefaults.CHANNEL_FILE_STREAM,
                R.drawable.ic_notification_logo,
                R.color.ixdenex_primary,
                false,
                false,
                0,
                100,
                false,
                0,
                -1
            )
            notificationDispatcher.dispatchNotification(
                requestData.id.toInt(),
                getString(R.string.label_upload),
                progressOptions,
                null
            )
        }
    }

    /**
     * Each tick both redraws the notification and publishes an Uploading event carrying the saved
     * preview path.
     */
    private fun showProgressNotification(progress: Int, total: Int, id: Int, text: String?) {
        val options = NotificationConfig(
            NotificationChannelDefaults.CHANNEL_FILE_STREAM,
            R.drawable.ic_notification_logo,
            R.color.ixdenex_primary,
            false,
            false,
            progress,
            total,
            false,
            0,
            -1
        )
        notificationDispatcher.dispatchNotification(id, text.orEmpty(), options, null)
        UploadStatusPublisher.postProgress(UploadProgress.Uploading(id.toString(), progress, previewUrl))
    }

    // Maps the progress of a single step onto the overall progress range of that step
    private fun computeProgress(previous: Int, stepValue: Float): Int {
        // previous is the 1-based step number. start is the end of the step before it, with
        // getOrNull(-1) giving 0 for step 1, and end is this step's own end. For example, step 3
        // without clips at 0.25 gives 40 to 100.
        val (start, end) = if (pendingClipCount > 0) {
            (progressStepsWithClips.getOrNull(previous - 2)?.second ?: 0) to progressStepsWithClips[previous - 1].second
        } else {
            (progressStepsWithoutClips.getOrNull(previous - 2)?.second ?: 0) to progressStepsWithoutClips[previous - 1].second
        }
        // The result is truncated by toInt. Continuing the example: 40 + (60 * 0.25) = 55.
        return start + ((end - start) * stepValue).toInt()
    }
}
