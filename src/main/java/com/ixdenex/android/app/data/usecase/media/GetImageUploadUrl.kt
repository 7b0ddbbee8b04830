/*
 * Notifies the listener that the upload flow has started, then asks ProfileApi for an upload url
 * with the fixed content type image/png.
 */
package com.ixdenex.android.app.data.usecase.media

import api.endpoints.ProfileApi
import com.ixdenex.android.domain.usecase.media.ProfilePicUploadUseCase

/**
 * Requests an upload url for a png image.
 */
class GetImageUploadUrl(private val api: ProfileApi): ProfilePicUploadUseCase {

  override fun upload(callback: ProfilePicUploadUseCase.ProfilePicUploadListener) {
    callback.onStart()
    api.getImageUploadUrl("image/png", GetImageUploadUrlCallback(callback))
  }
}
