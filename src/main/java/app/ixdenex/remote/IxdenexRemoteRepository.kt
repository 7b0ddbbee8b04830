/*
 * Implements the editing API on top of IxdenexInfoApi. Each method builds one Retrofit call and
 * enqueues it asynchronously, so the result reaches the caller's BoundResponseHandler through a
 * callback adapter. The update, privacy and detail calls share ixdenexInfoCallback for IxdenexInfo
 * results. The signed-url fetch uses a private adapter that converts the raw response. Nothing is
 * kept between calls except the injected API.
 */
package app.ixdenex.remote

import app.api.callbacks.ApiCallbacks
import app.callback.BoundResponseHandler
import app.network3.BaseApiResponseCallback
import api.endpoints.IxdenexEditApi
import com.ixdenex.android.api.domain.pojo.ACEditIxdenexSignedUrlResponse
import com.ixdenex.android.api.domain.pojo.ACIxdenexPrivacyInfo
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.social.ixdenex.EditIxdenexSignedUrl
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.UpdateIxdenexInfo

class IxdenexRemoteRepository(
    private val ixdenexInfoApi: IxdenexInfoApi
): IxdenexEditApi {
    override fun updateIxdenex(
        id: String,
        ixdenexInfo: UpdateIxdenexInfo,
        callback: BoundResponseHandler<IxdenexInfo>
    ) {
        // Only the non-null fields of ixdenexInfo are put into the map. A null caption, for
        // example, leaves the caption key out of the body entirely, and an update with every field
        // null sends an empty map.
        val requestMap = hashMapOf<String, Any>()
        ixdenexInfo.caption?.let { requestMap["caption"] = it }
        ixdenexInfo.imageUrl?.let { requestMap["image"] = it }
        ixdenexInfo.previewUrl?.let { requestMap["preview"] = it }
        ixdenexInfo.isPrivate?.let { requestMap["is_private"] = it }
        ixdenexInfo.categorySlugs?.let { requestMap["categories"] = it }
        ixdenexInfo.otherCategory?.let { requestMap["other_category"] = it }
        val call = ixdenexInfoApi.postIxdenexUpdate(
            id,
            requestMap
        )
        call.enqueue(ApiCallbacks.ixdenexInfoCallback(callback))
    }

    override fun fetchEditSignedUrl(
        videoId: String,
        callback: BoundResponseHandler<EditIxdenexSignedUrl>
    ) {
        val call = ixdenexInfoApi.fetchEditSignedUrl(videoId)
        call.enqueue(EditSignedUrlCallback(callback))
    }

    override fun setIxdenexPrivacy(
        videoId: String,
        isPrivate: Boolean,
        callback: BoundResponseHandler<IxdenexInfo>
    ) {
        // The privacy body carries the video id next to the flag, in addition to the id already in
        // the path.
        val call = ixdenexInfoApi.postPrivacy(videoId, ACIxdenexPrivacyInfo(videoId, isPrivate))
        call.enqueue(ApiCallbacks.ixdenexInfoCallback(callback))
    }

    override fun fetchIxdenexDetail(videoId: String, callback: BoundResponseHandler<IxdenexInfo>) {
        val call = ixdenexInfoApi.fetchIxdenex(videoId)
        call.enqueue(ApiCallbacks.ixdenexInfoCallback(callback))
    }

    /**
     * Connects the signed-url response to the generic base callback by supplying only the body
     * conversion.
     */
    private class EditSignedUrlCallback(
        callback: BoundResponseHandler<EditIxdenexSignedUrl>
    ) : BaseApiResponseCallback<ACEditIxdenexSignedUrlResponse, EditIxdenexSignedUrl>(callback) {

        /**
         * A null body yields null rather than an exception.
         */
        override fun convertBody(body: ACEditIxdenexSignedUrlResponse?): EditIxdenexSignedUrl? {
            return body?.convert()
        }
    }
}
