package com.ixdenex.android.app.model.network.upload

import api.endpoints.VideoUploadApi
import com.ixdenex.android.api.domain.pojo.project.IxdenexProjectSignedUrl
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

/**
 * Asks the server for the signed upload slots of a video (its thumbnail, preview, video and, for
 * [clipCount] clips, a zip of them).
 */
class SignedUrlRetriever(private val api: VideoUploadApi) {

    interface Callback {
        fun onSuccess(url: IxdenexProjectSignedUrl?)
        fun onError(e: Exception)
    }

    fun retrieve(clipCount: Int, callback: Callback) {
        api.requestProjectSignedUrl(clipCount).enqueue(object : retrofit2.Callback<IxdenexProjectSignedUrl> {
            override fun onResponse(call: Call<IxdenexProjectSignedUrl>, response: Response<IxdenexProjectSignedUrl>) {
                if (response.isSuccessful) callback.onSuccess(response.body()) else callback.onError(HttpException(response))
            }

            override fun onFailure(call: Call<IxdenexProjectSignedUrl>, t: Throwable) {
                callback.onError(t as? Exception ?: RuntimeException(t))
            }
        })
    }
}
