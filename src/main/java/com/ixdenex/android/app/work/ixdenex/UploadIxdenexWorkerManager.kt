/*
 * Contract for queuing, cancelling, retrying and pruning uploads and for observing their export
 * state as one-time events. Parameters carries one VideoUploadRequest through a Parcel by handing
 * the whole parcel to that request.
 */
package com.ixdenex.android.app.work.ixdenex

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import app.event2.OneTimeEvent

interface UploadIxdenexWorkerManager {
    suspend fun enqueue(parameters: Parameters)
    suspend fun cancel(id: Long)
    suspend fun retry(requestId: Long)
    suspend fun prune(requestId: Long)
    fun observeProgress(): LiveData<OneTimeEvent<ExportState>>

    data class Parameters(val request: VideoUploadRequest) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        // The parcel holds only the request's own fields. createFromParcel must therefore read
        // them back with VideoUploadRequest.CREATOR in the same order.
        override fun writeToParcel(out: Parcel, flags: Int) {
            request.writeToParcel(out, flags)
        }

        companion object CREATOR : Parcelable.Creator<Parameters> {
            override fun createFromParcel(parcel: Parcel): Parameters {
                return Parameters(VideoUploadRequest.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Parameters?> {
                return arrayOfNulls(size)
            }
        }
    }
}
