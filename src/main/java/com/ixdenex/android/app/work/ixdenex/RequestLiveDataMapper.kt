/*
 * Turns a stored upload row into a progress stream. The row's JSON is parsed back into an upload
 * request, which is passed with the row's draft id to observeProgress. A null row, or JSON that
 * throws or parses to null, yields an empty LiveData that never emits.
 */
package com.ixdenex.android.app.work.ixdenex

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixdenex.android.db.UploadingRequest
import app.event2.OneTimeEvent
import logging.Logger

class RequestLiveDataMapper(
    private val impl: UploadIxdenexWorkerManagerImpl
) : Function<UploadingRequest?, LiveData<OneTimeEvent<ExportState>>> {

    override fun apply(request: UploadingRequest?): LiveData<OneTimeEvent<ExportState>>? {
        Logger.e("Request : $request")
        if (request == null) {
            return MutableLiveData()
        }

        val uploadRequest = try {
            impl.uploadRequestMoshiAdapter.fromJson(request.requestObjectJson)
        } catch (e: Throwable) {
            null
        } ?: return MutableLiveData()

        return impl.observeProgress(uploadRequest, request.draftId)
    }
}
