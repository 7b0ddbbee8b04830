/*
 * Implements LikeApi by delegating to VideoActionApi. Three methods return an unexecuted Call.
 * fetchIxdenexLikeInfo instead enqueues getVideoInfo and sends the result to the handler.
 */
package video.api

import app.api.callbacks.ApiCallbacks
import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import api.endpoints.LikeApi

class VideoActionRepository(private val ixdenexActionApi: VideoActionApi) : LikeApi {

    override fun getIxdenexInfo(id: String) = ixdenexActionApi.like(id)

    override fun like(id: String) = ixdenexActionApi.superlike(id)

    override fun superlike(id: String) = ixdenexActionApi.unlike(id)

    override fun fetchIxdenexLikeInfo(id: String, callback: BoundResponseHandler<IxdenexInfo>) {
        // enqueue returns at once, and the response arrives later through the callback built by
        // ApiCallbacks.videoInfoCallback.
        ixdenexActionApi.getVideoInfo(id).enqueue(ApiCallbacks.videoInfoCallback(callback))
    }

}
