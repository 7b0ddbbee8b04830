/*
 * Requests the signed URL for editing an item by id and turns the API's answer into calls on the
 * use case's callback. requestEditSignedUrl reports onStart, then hands the fetch a
 * SignedUrlCallback that wraps the caller's callback and also passes it to BoundResponseHandler as
 * its binding. Success and failure are each reported as one call on that callback.
 */
package app.ixdenex.signedurl

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.social.ixdenex.EMPTY_IXDENEX_SIGNED_URL
import com.ixdenex.android.domain.entity.social.ixdenex.EditIxdenexSignedUrl
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.EditSignedUrlUseCase
import api.endpoints.IxdenexEditApi

class GetEditIxdenexSignedUrlImpl(
    private val api: IxdenexEditApi
) : EditSignedUrlUseCase {
    /**
     * onStart is called before the request is handed to the API, so it comes before any success or
     * error this handler reports.
     */
    override fun requestEditSignedUrl(id: String, callback: EditSignedUrlUseCase.EditSignedUrlCallback) {
        callback.onStart()
        api.fetchEditSignedUrl(id, SignedUrlCallback(callback))
    }

    class SignedUrlCallback(
        private val callback: EditSignedUrlUseCase.EditSignedUrlCallback
    ) : BoundResponseHandler<EditIxdenexSignedUrl>(callback) {
        override fun onSuccess(statusCode: Int, url: EditIxdenexSignedUrl?, headers: Map<String, String>) {
            // Throws if binding is not an EditSignedUrlCallback.
            val boundCallback = binding as EditSignedUrlUseCase.EditSignedUrlCallback
            // The EMPTY_IXDENEX_SIGNED_URL sentinel counts as a missing response, same as null.
            if (url == null || url == EMPTY_IXDENEX_SIGNED_URL) {
                boundCallback.onError(ResponseMissingException)
            } else {
                boundCallback.onSuccess(url)
            }
        }

        override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
            // Fails fast when the bound callback is missing or of another type
            binding as EditSignedUrlUseCase.EditSignedUrlCallback
            // A 404 becomes NotFoundException.Video. Every other status is passed with its error
            // code to mapDefaultErrorCode, and the result is reported through onError.
            when (statusCode) {
                404 -> callback.onError(NotFoundException.Video)
                else -> callback.onError(mapDefaultErrorCode(statusCode, errorCode))
            }
        }
    }
}
