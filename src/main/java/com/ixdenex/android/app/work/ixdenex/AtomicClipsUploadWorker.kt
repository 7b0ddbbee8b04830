/*
 * Compresses a draft's clips into one zip file and uploads it to a signed URL, then finishes with
 * the base upload step. It decodes the signed URLs from the input data and compresses the clips
 * named by their ids. It checks that the compressed file exists, then streams it to the zip URL
 * while posting progress. Whatever the base worker's doWorkImpl returns becomes this worker's
 * result.
 */
package com.ixdenex.android.app.work.ixdenex

import android.content.Context
import androidx.work.WorkerParameters
import com.ixdenex.android.app.data.usecase.util.CompressClips
import com.ixdenex.android.domain.entity.common.ContentType
import com.squareup.moshi.Moshi
import dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.data.store.LocalDataSource
import api.endpoints.FileUploadApi
import java.io.File
import java.io.FileNotFoundException

class AtomicClipsUploadWorker(
    appContext: Context,
    private val workerParams: WorkerParameters,
    private val uploader: FileUploadApi,
    cache: LocalDataSource,
    private val moshi: Moshi,
    private val compressClips: CompressClips,
    private val dispatcher: DispatcherProvider
) : BaseUploadWorker(appContext, workerParams, dispatcher, cache, moshi) {

    override suspend fun doWorkImpl(): Result {
        return withContext(dispatcher.io()) {
            val clipIds = getSignedUrls().clipIds

            // When there are no clips to upload or no clip ids, compression and upload are
            // skipped, and the base result is still returned.
            if (clipsToBeUploadedCount > 0 && clipIds != null) {
                // Both !! assertions throw if the input has no DraftId or the cache holds no draft
                // for it.
                val draftId = workerParams.inputData.getString("DraftId")!!
                val draft = cache.getDraft(draftId)!!

                val rootFileOfClips = compressClips.executeCoroutine(
                    getSignedUrls().ixdenexUUID,
                    clipIds,
                    draft.clipMetadata.ixdenexName
                )

                if (rootFileOfClips == null || !File(rootFileOfClips).exists()) {
                    throw FileNotFoundException("Could not find the compressed file.")
                }

                // If no zip URL is present, the clips are compressed but nothing is uploaded.
                getSignedUrls().clipsZipUrl?.let {
                    uploader.uploadFile(
                        path = rootFileOfClips,
                        signedUrl = it,
                        mimeType = ContentType.Zip.value,
                        onProgress = { current, max ->
                            launch(dispatcher.io()) {
                                // stepProgress is the step's completed fraction; for example,
                                // current 50 of max 200 gives 0.25.
                                val progress = UploadProgress.calculate(
                                    step = UploadProgress.Steps.AtomicClips,
                                    clipCount = clipsToBeUploadedCount,
                                    stepProgress = (current / max.toFloat())
                                )
                                // Passing the value through showProgress keeps it from falling
                                // below the progress already shown.
                                internalSetProgress(
                                    showProgress(progress)
                                )
                            }
                        }
                    )
                }
            }

            super.doWorkImpl()
        }
    }
}
