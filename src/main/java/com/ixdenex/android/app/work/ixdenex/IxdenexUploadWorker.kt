/*
 * Uploads one video file to a signed storage URL as a background work step, then hands over to
 * BaseUploadWorker's shared upload logic. doWorkImpl reads its input string, fetches signed URLs
 * through the base class and passes both to uploadIxdenex. uploadIxdenex streams the file on the
 * IO dispatcher and turns each reported byte count into a progress percentage and status message.
 */
package com.ixdenex.android.app.work.ixdenex

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.data.store.LocalDataSource
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.common.ContentType
import com.squareup.moshi.Moshi
import dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import api.endpoints.FileUploadApi

class IxdenexUploadWorker(
    appContext: Context,
    private val params: WorkerParameters,
    private val uploader: FileUploadApi,
    cache: LocalDataSource,
    private val moshi: Moshi,
    private val dispatcher: DispatcherProvider
) : BaseUploadWorker(appContext, params, dispatcher, cache, moshi) {

    override suspend fun doWorkImpl(): ListenableWorker.Result = withContext(dispatcher.default()) {
        // A missing input key ends the work at once with failure, before any signed URLs are
        // requested.
        val ixdenexParamsJson = params.inputData.getString("IxdenexUploadParams")
            ?: return@withContext ListenableWorker.Result.failure()

        val s3Url = getSignedUrls()
        val ixdenexSignedUrl: String = s3Url.ixdenexUrl.signedUrl

        uploadIxdenex(
            ixdenexParamsJson,
            ixdenexSignedUrl
        )

        // Runs only after uploadIxdenex returns, and its result becomes this worker's result.
        super.doWorkImpl()
    }

    private suspend fun uploadIxdenex(
        localFilePath: String,
        signedUrl: String
    ) {
        withContext(dispatcher.io()) {
            // The input string from doWorkImpl is passed here as the local file path and sent with
            // the video content type.
            uploader.uploadFile(
                localFilePath, signedUrl, ContentType.Video.value
            ) { progress, total ->
                launch(dispatcher.default()) {
                    // The fraction of bytes sent is turned into a percentage together with the
                    // step and clip count; for example, 50 of 200 bytes gives 0.25. At 100 or
                    // above, the message switches to the finalize label.
                    val clientProgress = UploadProgress.calculate(
                        UploadProgress.Steps.Ixdenex, clipsToBeUploadedCount, progress.toFloat() / total
                    )

                    internalSetProgress(
                        progress = showProgress(clientProgress),
                        message = if (clientProgress >= 100) {
                            appContext.getString(R.string.label_upload_progress_finalize)
                        } else {
                            appContext.getString(R.string.label_upload_progress, clientProgress)
                        }

                    )
                }
            }

        }
    }
}
