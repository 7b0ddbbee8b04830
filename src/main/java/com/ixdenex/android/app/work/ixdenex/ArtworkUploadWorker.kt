/*
 * Uploads two artwork previews, first a static image and then a GIF, each to its own signed URL,
 * and then hands over to the base upload worker's own work. The local file paths come from JSON
 * input data decoded with Moshi. Uploads run on the IO dispatcher. Each byte-progress callback
 * launches a main-dispatcher coroutine that turns the fraction into overall progress through
 * UploadProgress for that upload's step.
 */
package com.ixdenex.android.app.work.ixdenex

import android.content.Context
import androidx.work.WorkerParameters
import api.endpoints.FileUploadApi
import app.data.store.LocalDataSource
import com.ixdenex.android.domain.entity.common.ContentType
import com.squareup.moshi.Moshi
import dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArtworkUploadWorker(
    appContext: Context,
    private val params: WorkerParameters,
    private val uploader: FileUploadApi,
    cacheRepo: LocalDataSource,
    private val moshi: Moshi,
    private val dispatcher: DispatcherProvider
) : BaseUploadWorker(appContext, params, dispatcher, cacheRepo, moshi) {

    /**
     * Shape of the JSON stored under the ArtworkUploadParams input key; Moshi maps it by these two
     * field names.
     */
    data class Parameters(
        val staticPreviewLocalPath: String,
        val gifPreviewLocalPath: String
    )

    private suspend fun uploadGif(
        localFilePath: String,
        signedUrl: String,
        clipsToBeUploadedCount: Int
    ) {
        withContext(dispatcher.io()) {
            // The step fraction is uploaded bytes over total bytes, so 512 of 2048 gives 0.25 of
            // the Preview step, which UploadProgress scales with the clip count.
            uploader.uploadFile(localFilePath, signedUrl, ContentType.Gif.value) { uploadedBytes, totalBytesToUpload ->
                launch(dispatcher.main()) {
                    val totalProgress = UploadProgress.calculate(
                        step = UploadProgress.Steps.Preview,
                        clipCount = clipsToBeUploadedCount,
                        stepProgress = uploadedBytes.toFloat() / totalBytesToUpload.toFloat(),
                    )
                    internalSetProgress(showProgress(totalProgress))
                }
            }
        }
    }

    private suspend fun uploadStaticImage(
        localFilePath: String,
        signedUrl: String,
        clipsToBeUploadedCount: Int
    ) {
        withContext(dispatcher.io()) {
            // Same progress scheme as the GIF upload, but reported under the Thumbnail step.
            uploader.uploadFile(localFilePath, signedUrl, ContentType.Image.value) { uploadedBytes, totalBytesToUpload ->
                launch(dispatcher.main()) {
                    val totalProgress = UploadProgress.calculate(
                        step = UploadProgress.Steps.Thumbnail,
                        clipCount = clipsToBeUploadedCount,
                        stepProgress = uploadedBytes.toFloat() / totalBytesToUpload.toFloat()
                    )
                    internalSetProgress(showProgress(totalProgress))
                }
            }
        }
    }

    override suspend fun doWorkImpl(): Result = withContext(dispatcher.io()) {
        // Both non-null assertions make a missing key or a JSON null throw here instead of
        // returning a Result.
        val params = moshi.adapter(Parameters::class.java)
            .fromJson(this@ArtworkUploadWorker.params.inputData.getString("ArtworkUploadParams")!!)!!
        // Defaults to 0 when the key is absent; it only feeds the progress calculation.
        val clipsToBeUploadedCount =
            this@ArtworkUploadWorker.params.inputData.getInt("TotalUploadClips", 0)

        // Upload static image
        val staticPreviewLocalPath = params.staticPreviewLocalPath
        var signedUrls = getSignedUrls()
        val staticPreviewSignedUrl =
            signedUrls.staticImageUrl.signedUrl
        uploadStaticImage(staticPreviewLocalPath, staticPreviewSignedUrl, clipsToBeUploadedCount)

        // Upload gif
        val gifPreviewLocalPath = params.gifPreviewLocalPath
        signedUrls = getSignedUrls()
        val gifPreviewSignedUrl =
            signedUrls.gifUrl.signedUrl
        uploadGif(gifPreviewLocalPath, gifPreviewSignedUrl, clipsToBeUploadedCount)

        // Its Result becomes the value of withContext and so this worker's result.
        super.doWorkImpl()
    }

}
