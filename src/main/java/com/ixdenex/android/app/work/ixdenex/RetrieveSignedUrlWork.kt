/*
 * Fetches signed upload URLs for the number of clips to upload on the IO dispatcher, then posts
 * the initial upload notification, logs what the server returned and outputs the URLs as one JSON
 * string. The nested IxdenexProjectSignedUrl is flattened with toFlattenSignedUrls and serialized
 * by Moshi, because WorkManager Data holds only simple values such as strings.
 */
package com.ixdenex.android.app.work.ixdenex

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.data.store.LocalDataSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.api.domain.pojo.project.IxdenexProjectSignedUrl
import com.ixdenex.android.app.model.network.upload.VideoUrlSource
import com.squareup.moshi.Moshi
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext

/**
 * This worker is responsible for retrieving signed urls for all atomic clips and ixdenex video.
 */
class RetrieveSignedUrlWork(
    appContext: Context,
    private val params: WorkerParameters,
    private val urlRetriever: VideoUrlSource,
    cache: LocalDataSource,
    private val moshi: Moshi,
    private val dispatcher: DispatcherProvider
) : BaseWorker(appContext, cache, params, dispatcher) {

    private suspend fun getS3SignedUrls(clipsToBeUploadedCount: Int): IxdenexProjectSignedUrl =
        withContext(dispatcher.io()) {
            urlRetriever.getUploadIxdenexClipUrls(clipsToBeUploadedCount)
        }


    private fun logSignedUrls(clipToUploadCount: Int, signedUrls: IxdenexProjectSignedUrl) {

        FirebaseCrashlytics.getInstance()
            .log("ixdenex signed url : ${signedUrls.ixdenexSignedUrl.uuid}")

        FirebaseCrashlytics.getInstance()
            .log("$clipToUploadCount to upload. ${signedUrls.clips.size} ids received")

        // A count mismatch is only recorded as a non-fatal Crashlytics exception, and the work
        // still succeeds. For example, 3 clips requested and 2 ids returned is recorded.
        if (clipToUploadCount != signedUrls.clips.size) {
            FirebaseCrashlytics.getInstance()
                .recordException(Throwable("Atomic Clip signed ids not matched"))
        }
    }


    override suspend fun doWorkImpl(): ListenableWorker.Result = withContext(dispatcher.io()) {

        // Get signed urls from server
        val s3Url = getS3SignedUrls(clipsToBeUploadedCount)

        // This runs only after the URL request returns. If that request throws, no notification is
        // posted and the exception leaves doWorkImpl.
        dispatchInitialUploadNotification()

        logSignedUrls(clipsToBeUploadedCount, s3Url)

        val flattenUrlJson = moshi.adapter(FlattenSignedUrls::class.java)
            .toJson(s3Url.toFlattenSignedUrls())

        // The flattened JSON is published under the key SignedUrls as this worker's output data.
        val data: Data = workDataOf("SignedUrls" to flattenUrlJson)

        ListenableWorker.Result.success(data)
    }
}
