/*
 * Posts a video's upload data through the backend's VideoUploadApi and reports the outcome through
 * the poster's callback. The call is enqueued, so post returns at once and the callback runs
 * later, when Retrofit delivers the response or the failure.
 */
package uploader

import android.content.Context
import api.endpoints.VideoUploadApi
import app.service2.ServiceLocator
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.model.network.upload.DataUploadPoster
import com.ixdenex.android.app.model.pojo.UploadRequest
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

/**
 * Posts a video's data through the app's [VideoUploadApi].
 */
class DataUploader(context: Context) : DataUploadPoster<UploadRequest<Video>> {

    private val api = ServiceLocator.fromContext(context, VideoUploadApi::class.java)

    override fun post(request: UploadRequest<Video>, callback: DataUploadPoster.Callback) {
        api.uploadVideo(request.data).enqueue(object : retrofit2.Callback<Video> {
            override fun onResponse(call: Call<Video>, response: Response<Video>) {
                // A non-2xx reply becomes an HttpException. A successful reply with no body is
                // passed on as null.
                if (response.isSuccessful) callback.onDataPosted(response.body()) else callback.onError(HttpException(response))
            }

            override fun onFailure(call: Call<Video>, t: Throwable) {
                // A Throwable that is not an Exception is wrapped in a RuntimeException, so
                // onError is always given an Exception.
                callback.onError(t as? Exception ?: RuntimeException(t))
            }
        })
    }
}
