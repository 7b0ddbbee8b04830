/*
 * Turns the image upload url response into listener calls. A failure becomes a domain error built
 * from the status code and sub-code, and a success hands on the parsed url.
 */
package com.ixdenex.android.app.data.usecase.media

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.social.user.UserProfilePicUploadUrl
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.media.ProfilePicUploadUseCase

/**
 * Passes the image upload url response on to the bound callback.
 */
class GetImageUploadUrlCallback(
  callback: ProfilePicUploadUseCase.ProfilePicUploadListener
) : BoundResponseHandler<UserProfilePicUploadUrl>(callback) {

  /**
   * Only code and subCode decide the reported error; the json body and the throwable are not used.
   */
  override fun onFailure(code: Int, subCode: Int, json: JsonObject?, throwable: Throwable) {
    (binding as ProfilePicUploadUseCase.ProfilePicUploadListener).onError(mapDefaultErrorCode(code, subCode))
  }

  override fun onSuccess(code: Int, data: UserProfilePicUploadUrl?, headers: Map<String, String>) {
    val callback = binding as ProfilePicUploadUseCase.ProfilePicUploadListener
    // A success response without a body is reported as ResponseMissingException, so each success
    // response ends in exactly one listener call.
    if (data != null) {
      callback.onSuccess(data)
    } else {
      callback.onError(ResponseMissingException)
    }
  }
}
