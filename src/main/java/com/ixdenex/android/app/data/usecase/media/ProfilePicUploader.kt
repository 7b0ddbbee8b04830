/*
 * Uploads a local file in two steps: a ProfilePicUploadUseCase supplies an upload url, then
 * FileUploadApi sends the file there. A failure in the first step skips the upload. The caller
 * otherwise gets progress and then the access url or an error.
 */
package com.ixdenex.android.app.data.usecase.media

import api.endpoints.FileUploadApi
import com.ixdenex.android.domain.entity.social.user.UserProfilePicUploadUrl
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.media.ProfilePicUploadUseCase
import com.ixdenex.android.domain.usecase.media.MediaUploader

/**
 * Fetches an upload url first, then uploads the local file to it.
 */
class ProfilePicUploader(
  private val getUploadUrl: ProfilePicUploadUseCase,
  private val uploader: FileUploadApi
): MediaUploader {

  override fun upload(localPath: String, contentType: String, callback: MediaUploader.UploadListener) {
    callback.onStart()
    getUploadUrl.upload(
      object : ProfilePicUploadUseCase.ProfilePicUploadListener {
        // Left empty because the caller's onStart was already called before the url request.
        override fun onStart() {
        }

        override fun onSuccess(url: UserProfilePicUploadUrl) {
          uploadWithUrl(localPath, url, contentType, callback)
        }

        override fun onError(error: BaseDomainException) {
          callback.onError(error)
        }
      }
    )
  }

  private fun uploadWithUrl(
    filePath: String,
    data: UserProfilePicUploadUrl,
    contentType: String,
    callback: MediaUploader.UploadListener
  ) {
    // The url response must contain uploadUrl; the !! throws if it is null.
    uploader.uploadFileWithListener(
      filePath,
      data.url.uploadUrl!!,
      contentType,
      object : UploadCallback(data, callback) {
        override fun onSuccess() {
          // Success reports the access url, not the upload url; without it, the caller gets
          // ResponseMissingException.
          val url = data.url.accessUrl
          if (url != null) {
            getCallback().onSuccess(url)
          } else {
            getCallback().onError(ResponseMissingException)
          }
        }

        override fun onError(e: Exception) {
          // The exception's details are dropped, so every upload failure reaches the caller as the
          // same empty unknown-problem error.
          getCallback().onError(ProblemUnknownException.getEmpty())
        }

        override fun onProgress(current: Int, total: Int) {
          getCallback().onProgress(current, total)
        }
      }
    )
  }

  /**
   * Base for the upload listener that holds the caller's listener, so the overrides can reach it
   * through getCallback.
   */
  private abstract class UploadCallback(
    private val url: UserProfilePicUploadUrl,
    private val cb: MediaUploader.UploadListener
  ) : FileUploadApi.UploadListener {

    protected fun getCallback() = cb
  }
}
