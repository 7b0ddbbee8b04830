/*
 * Runs the final posting step of a video upload in the background. It reads the stored upload
 * request JSON for the worker's request id and takes the draft either from that request or from
 * the cache. It then fetches signed URLs and posts the video, with the draft's clips tagged with
 * clip ids. Only after a successful post does it delete the stored request, save the draft, clear
 * editor caches and show a finished notification that links to the new video. The new video id and
 * the preview URL are returned as output data.
 */
package com.ixdenex.android.app.work.ixdenex

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.data.editor.isWithinAtomicClipsLimit
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.app.domain.notification.pojo.NotificationChannelDefaults
import com.ixdenex.android.app.model.network.upload.VideoPoster
import com.ixdenex.android.app.model.pojo.UploadRequest
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.editor.api.file.editing.createEditingFolder
import com.squareup.moshi.Moshi
import dispatchers.DispatcherProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import notification.NotificationConfig
import app.storage.DefaultFileManager
import app.data.store.LocalDataSource
import app.upload.request.buildUploadRequest

class DataPostingWorker(
    appContext: Context,
    private val params: WorkerParameters,
    private val postVideoInteractor: VideoPoster<UploadRequest<Video>>,
    private val dispatcher: DispatcherProvider,
    cache: LocalDataSource,
    private val moshi: Moshi,
    private val fileManager: DefaultFileManager,
) : BaseUploadWorker(
    appContext,
    params,
    dispatcher,
    cache,
    moshi
) {

    /**
     * FLAG_IMMUTABLE exists only from API 23. On older versions 0 adds nothing, so the OR below
     * leaves just FLAG_UPDATE_CURRENT.
     */
    private val pendingIntentFlags: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }

    override suspend fun doWorkImpl(): Result {
        return withContext(dispatcher.default()) {
            val jsonRequestAdapter = moshi.adapter(VideoUploadRequest::class.java)
            val videoUploadRequestContent =
                cache.getUploadRequestJson(requestId)

            // A missing cache entry or JSON that parses to null makes either !! throw, so
            // doWorkImpl ends with an exception instead of returning a Result.
            val videoUploadRequest =
                jsonRequestAdapter.fromJson(videoUploadRequestContent!!)!!

            // With a magic template id the draft travels inside the request. Otherwise the input
            // data must hold "DraftId" and the cache must hold that draft, or !! throws.
            val draft = if (videoUploadRequest.magicTemplateId != null) {
                videoUploadRequest.projectSource
            } else {
                val draftId = params.inputData.getString("DraftId")
                cache.getDraft(draftId!!)!!
            }

            internalSetProgress(
                100,
                appContext.getString(R.string.label_upload_progress_finalize)
            )

            val signedUrls = getSignedUrls()

            val ixdenexUploadRequest =
                videoUploadRequest.buildUploadRequest(
                    signedUrls
                )

            val video = postVideoData(
                signedUrls,
                ixdenexUploadRequest,
                draft
            )

            // This runs only after postVideoData returns, so a failed post keeps the stored
            // request and the editor caches.
            cleanUp(requestId, draft, video.id)

            // The success result is returned 1.5 s after the finished notification has been
            // dispatched.
            delay(1500)

            Result.success(
                workDataOf(
                    "IxdenexId" to video.id,
                    "previewUrl" to signedUrls.staticImageUrl.previewUrl
                )
            )
        }
    }

    private suspend fun cleanUp(
        requestId: Long,
        draft: Draft,
        ixdenexId: String
    ) {
        withContext(dispatcher.io()) {
            cache.deleteUploadIxdenexRequestById(requestId)
            // This saves the draft as it was loaded, not the copy with clip ids that postVideoData
            // attaches to the request.
            cache.saveDraft(draft)

            val editorDir = fileManager.createEditingFolder(draft.clipMetadata.ixdenexName)
            editorDir.deleteCachesAfterUpload()

            val notificationConfig = NotificationConfig(
                channel = NotificationChannelDefaults.CHANNEL_FILE_STREAM,
                smallIcon = R.drawable.ic_search_empty,
                color = R.color.ixdenex_primary,
                ongoing = false,
                autoCancel = true,
                progress = 0,
                maxProgress = 0,
                indeterminate = false,
                priority = 1,
                defaults = -1
            )

            // Set the intent so that the video is opened when the user clicks the notification
            val intent = Intent(appContext, MainLandingActivity::class.java).apply {
                putExtra("tab", 4)
                putExtra("inner_tab", 0)
                // For an id of "abc" this gives the scheme string followed by
                // "://feed/view?id=abc".
                data = Uri.parse(
                    appContext.getString(R.string.scheme_deeplink) + "://feed/view?id=" + ixdenexId
                )
            }

            // PendingIntent matching compares the data URI but ignores extras, so a different
            // video id yields a separate PendingIntent. The same id updates the existing one.
            val pendingIntent = PendingIntent.getActivity(
                appContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or pendingIntentFlags
            )

            // toInt keeps only the low 32 bits of the request id. A later notification with the
            // same resulting id replaces this one.
            notificationDispatcher.dispatchNotification(
                id = requestId.toInt(),
                message = appContext.getString(R.string.label_upload_progress_finished),
                property = notificationConfig,
                pendingIntent
            )
        }
    }

    private suspend fun postVideoData(
        signedUrls: FlattenSignedUrls,
        videoUploadRequest: UploadRequest<Video>,
        draft: Draft
    ): Video {
        return withContext(dispatcher.io()) {
            val clips = draft.clips(true)
            val clipIds = signedUrls.clipIds

            // Clip ids are assigned only when the clip count passes the atomic limit check and the
            // signed URLs carry a non-empty id list. Otherwise the clips pass through unchanged.
            val atomicClips = if (isWithinAtomicClipsLimit(clips.size) &&
                clipIds != null &&
                clipIds.isNotEmpty()
            ) {
                // Only clips that are not reused take the next clip id
                var clipIdIndex = 0
                clips.map { clip ->
                    if (!clip.reused) {
                        // For example, clips [A, B(reused), C] with clipIds ["x"] give A "x",
                        // leave B as it is, and give C "" because getOrNull finds no second id.
                        val clipId = clipIds.getOrNull(clipIdIndex) ?: ""
                        clipIdIndex++
                        clip.copy(media = clip.media.copy(clipId))
                    } else {
                        clip
                    }
                }
            } else {
                clips
            }
            // This mutates the request passed in. The original draft stays unchanged because copy
            // builds a new draft holding a new list.
            videoUploadRequest.data.draft = draft.copy(clips = ArrayList(atomicClips))

            // The returned Video's id drives the cleanup, the notification link and the worker's
            // output.
            postVideoInteractor.postData(videoUploadRequest)
        }
    }
}
