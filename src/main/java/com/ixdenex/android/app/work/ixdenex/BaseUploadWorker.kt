/*
 * Shared base for upload workers. It decodes the signed-URL JSON passed in the input data and
 * clamps progress so it never moves backwards. It ends by returning the same SignedUrls string as
 * output data.
 */
package com.ixdenex.android.app.work.ixdenex

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.squareup.moshi.Moshi
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext
import app.data.store.LocalDataSource

abstract class BaseUploadWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
    private val dispatcherProvider: DispatcherProvider,
    cacheRepo: LocalDataSource,
    private val moshi: Moshi
) : BaseWorker(appContext, cacheRepo, workerParameters, dispatcherProvider) {

    // Keeps the shown progress from going backwards.
    fun showProgress(proposeStep: Int): Int {
        // For example, with 40 shown, a proposal of 30 yields 40 and a proposal of 55 yields 55. A
        // null shown value counts as 0.
        return if (proposeStep > (UploadProgressLiveData.ixdenexUploadLiveData.value ?: 0)) {
            proposeStep
        } else {
            UploadProgressLiveData.ixdenexUploadLiveData.value ?: 0
        }
    }

    suspend fun getSignedUrls(): FlattenSignedUrls {
        return withContext(dispatcherProvider.default()) {
            val urlString = workerParameters.inputData.getString("SignedUrls")

            // This runs on the default dispatcher, and a missing input string or a JSON null
            // throws through !!.
            moshi.adapter(FlattenSignedUrls::class.java).fromJson(urlString!!)!!
        }
    }

    override suspend fun doWorkImpl(): Result {
        // The input string is copied unchanged under the same key, so a worker chained after this
        // one can read it.
        return workDataOf(
            Pair("SignedUrls", workerParameters.inputData.getString("SignedUrls"))
        ).run {
            Result.success(this)
        }
    }
}
